/*
 * Gives every screen a fixed start-up order: onCreate stores the activity, its launch intent and a
 * Gson instance in protected fields. It then sets the layout id the subclass returns and runs
 * initView before initData, so views exist before data arrives.
 */
package com.selvivia.nhnovel.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

public abstract class BaseActivity extends Activity {
    protected Activity activity;
    protected Intent intent;
    protected Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        intent = getIntent();
        gson = new Gson();
        setContentView(initContentView());
        initView();
        initData();
    }

    public abstract int initContentView();

    public abstract void initView();

    public abstract void initData();

    public abstract void initInfo(String json);
}
