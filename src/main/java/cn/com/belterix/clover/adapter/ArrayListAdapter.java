/*
 * Base adapter that serves rows from a list that can be replaced. Each row's position doubles as
 * its item id, and subclasses supply getView.
 */
package cn.com.belterix.clover.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list; subclasses make the rows.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Activity mContext;
	protected List<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
	}

	public void setList(List<T> list) {
		// Keeps the caller's list by reference; passing null makes getCount throw on the next
		// refresh.
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
