/*
 * Shows the user's audit records in a list and closes when the close button is pressed. The
 * adapter starts with no data and is filled once AuditRecordApi returns status 200; any other
 * status leaves the list empty.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.adapter.mine.AuditAdapter;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.AuditRecordApi;

/**
 * 审核记录
 */
public class AuditRecordActivity extends AppActivity {
    private TextView close;
    private AuditAdapter mAdapter;
    private RecyclerView rv_audit;

    @Override
    protected void initView() {
        close = findViewById(R.id.close);
        close.setOnClickListener(view -> finish());
        rv_audit = findViewById(R.id.rv_audit);
        // Attached empty so the RecyclerView has an adapter before the request completes;
        // setNewData later supplies the records.
        mAdapter = new AuditAdapter(null);
        rv_audit.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        EasyHttp.get(this)
                .api(new AuditRecordApi())
                .request(new HttpCallback<HttpData<AuditRecordApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<AuditRecordApi.DataBean> data) {
                        if (data.getStatus() == 200){
                            // Only the list inside the response is shown; nothing else in the data
                            // object is read.
                            mAdapter.setNewData(data.getData().getList());
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_record;
    }
}
