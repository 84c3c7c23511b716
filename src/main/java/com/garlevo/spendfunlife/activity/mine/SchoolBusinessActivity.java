/*
 * Lists school-business articles in a RecyclerView and opens an article's detail screen when its
 * image is tapped. The adapter starts empty and is filled by the single GET request in initData.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.home.ArticleDetailActivity;
import com.garlevo.spendfunlife.adapter.mine.SchoolBusinessAdapter;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.SchoolBusinessApi;

import java.util.List;

public class SchoolBusinessActivity extends AppActivity {

    private RecyclerView rv_school_business;
    private SchoolBusinessAdapter mAdapter;

    @Override
    protected void initView() {
        rv_school_business = findViewById(R.id.rv_school_business);
        // Created with null data, so the list stays empty until the response in initData arrives.
        mAdapter = new SchoolBusinessAdapter(null, this);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the image child open the detail screen. The item id goes as a string
            // extra, so id 12 becomes "12" under articleId.
            if (view.getId() == R.id.school_business_img) {
                Intent intent = new Intent(SchoolBusinessActivity.this, ArticleDetailActivity.class);
                intent.putExtra("articleId", String.valueOf(mAdapter.getData().get(position).getId()));
                startActivity(intent);
            }
        });
        rv_school_business.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The cid value is fixed at "1" for every load of this screen.
        EasyHttp.get(this).api(new SchoolBusinessApi().setCid("1")).request(new HttpCallback<HttpData<List<SchoolBusinessApi.DataBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<SchoolBusinessApi.DataBean>> result) {
                // Any status other than 200 leaves the list as it was, which on first load is
                // empty.
                if (result.getStatus() == 200) {
                    mAdapter.setNewData(result.getData());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_business;
    }
}
