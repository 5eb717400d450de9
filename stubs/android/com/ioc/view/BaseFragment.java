/*
 * Stand-in for the app framework's base fragment (its library is not served): it hands its
 * subclasses an inflater that binds the fragment's ButterKnife fields to what it inflates.
 */
package com.ioc.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public class BaseFragment extends Fragment {

    public class BaseLayoutInflater {
        private final LayoutInflater inflater;

        BaseLayoutInflater(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public View inflate(int resource, ViewGroup root) {
            View view = inflater.inflate(resource, root);
            ButterKnife.bind(BaseFragment.this, view);
            return view;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(new BaseLayoutInflater(inflater), container, savedInstanceState);
    }

    public View onCreateView(BaseLayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
