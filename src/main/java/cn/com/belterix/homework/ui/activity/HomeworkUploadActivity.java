/*
 * Works in one of two modes, chosen by which extra is present. Without classId it submits a
 * student's text and picked photos; with classId it publishes a titled homework to that class.
 * Photos picked through the system chooser are copied into the cache directory and collected in
 * files and fileNames in pick order. Both modes go through HomeworkUploadPresenter and end in
 * onUploadSuccess, which finishes the screen and returns the id. Publishing replies with text,
 * which onPublishSuccess parses first.
 */
package cn.com.belterix.homework.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belterix.clover.R;
import cn.com.belterix.homework.bean.HomeworkUploadResult;
import cn.com.belterix.homework.presenter.HomeworkUploadPresenter;
import cn.com.belterix.homework.ui.view.IHomeworkUploadView;
import cn.com.belterix.tweet.entity.TweetItem;

import com.google.gson.Gson;
import com.ioc.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Extra "homeWorkId": a student submits text and photos for it; extra "classId": a teacher
 * publishes a homework to the class and gets its id back as the result's "homeWorkId".
 */
public class HomeworkUploadActivity extends BaseActivity implements IHomeworkUploadView, View.OnClickListener {

	private HomeworkUploadPresenter presenter;
	private String homeWorkId;
	private String classId;
	private EditText etTitle;
	private EditText etContent;
	private TextView tvPhotos;
	private View loading;
	private LinkedHashMap<String, File> files = new LinkedHashMap<>();
	private LinkedList<String> fileNames = new LinkedList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_upload);
		homeWorkId = getIntent().getStringExtra("homeWorkId");
		classId = getIntent().getStringExtra("classId");
		etTitle = (EditText) findViewById(R.id.hw_title);
		etContent = (EditText) findViewById(R.id.hw_content);
		tvPhotos = (TextView) findViewById(R.id.hw_photos);
		loading = findViewById(R.id.hw_loading);
		View add = findViewById(R.id.hw_add_photo);
		Button submit = (Button) findViewById(R.id.hw_submit);
		add.setOnClickListener(this);
		submit.setOnClickListener(this);
		(classId == null ? etTitle : add).setVisibility(View.GONE);
		if (classId != null) submit.setText(R.string.hw_publish);
		presenter = new HomeworkUploadPresenter(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hw_add_photo) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
		} else if (classId == null) {
			// Submits with media length 0 and no score, comment, deleted attachments or uuid, and
			// not as a repeat submission.
			presenter.uploadHomeWork(homeWorkId, etContent.getText().toString(), files, fileNames, 0, null, null, false, null, null);
		} else {
			// Only title, content and class are given; the remaining four arguments are null.
			presenter.publishHomework(new TweetItem(etTitle.getText().toString(), etContent.getText().toString())
					, classId, null, null, null, null);
		}
	}

	/** Keeps a copy of the picked photo to send with the work. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) return;
		// Names follow the count, so the first photo is photo0.jpg and the second photo1.jpg. Each
		// name is new because files only grows in this screen.
		File file = new File(getCacheDir(), "photo" + files.size() + ".jpg");
		try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			// Copies 8 KB at a time until read stops returning bytes.
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		} catch (Exception e) {
			// A failed copy is reported and the photo is not added.
			toast(getString(R.string.hw_failed));
			return;
		}
		// The same name keys the map and goes into the list, so both stay in pick order.
		files.put(file.getName(), file);
		fileNames.add(file.getName());
		tvPhotos.setText(getString(R.string.hw_photos, files.size()));
	}

	@Override
	public void onUploadSuccess(HomeworkUploadResult result) {
		if (result == null || !result.isSuccess()) {
			toast(result == null ? getString(R.string.hw_failed) : result.getMsg());
			return;
		}
		toast(getString(classId == null ? R.string.hw_submitted : R.string.hw_published));
		// The caller receives the reply's id as the homeWorkId extra in either mode.
		setResult(RESULT_OK, new Intent().putExtra("homeWorkId", result.getId()));
		finish();
	}

	@Override
	public void onUploadFailed(String msg) {
		toast(msg == null ? getString(R.string.hw_net_error) : msg);
	}

	@Override
	public void onPublishSuccess(String result) {
		// Publishing replies with raw text, and parsing it here lets both modes share one result
		// path. Gson gives null for null text, which onUploadSuccess reports as a failure.
		onUploadSuccess(new Gson().fromJson(result, HomeworkUploadResult.class));
	}

	@Override
	public void showLoding() {
		loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void closeLoading() {
		loading.setVisibility(View.GONE);
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
