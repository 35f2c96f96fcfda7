package com.belroria.irestarea.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belroria.irestarea.utils.ContentView;

/**
 * Fragment base: inflates the layout named by the subclass's @ContentView, binds its views, then
 * runs initView and initData before the view is returned.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity thisActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        thisActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        View view = inflater.inflate(contentView.value(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    public abstract void initView(View contentView);

    public abstract void initData();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(thisActivity, cls));
    }

    /**
     * The bundle's keys become the intent's own extras, so the screen reads them flat.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(thisActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
