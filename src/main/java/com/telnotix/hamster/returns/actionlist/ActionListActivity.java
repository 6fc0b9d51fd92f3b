/*
 * Shows the action log of one return as a numbered list. onCreate inflates the layout, binds the
 * views and sets up the top bar, then builds a presenter and asks it to load the return detail for
 * returnId. The presenter calls back into showLogs, which switches between the error view and the
 * list and feeds the adapter. The adapter draws each RETURN_LOG row through a ViewHolder kept in
 * the row's tag.
 */
package com.telnotix.hamster.returns.actionlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.RETURN_LOG;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class ActionListActivity extends BaseActivity  implements ActionListView {

    @BindView(R.id.errorview)
    TelnoTixErrorView errorview;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.listview_ll)
    LinearLayout listviewLl;
    ActionListAdapter adapter;
    String returnId;
    @BindView(R.id.actionlist_topview)
    TelnoTixTopView actionListTopview;
    ActionListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so the bound views are set before any showLogs callback from the
        // presenter can arrive.
        initView(this);
        presenter  = new ActionListPresenterImpl(this,this);
        // returnId is whatever loadIntentExtras read from the "return_id" extra; if it is null or
        // empty, the presenter shows a message instead of loading.
        presenter.loadReturnDetail(returnId);
    }

    @Override
    public void loadIntentExtras() {
        returnId = getIntent().getStringExtra("return_id");
    }

    @Override
    public void initView(Context context) {
        setContentView(R.layout.actionlist_act_actionlist);
        ButterKnife.bind(this);
        initTopView();
    }

    @Override
    public void initTopView() {
        super.initTopView();
        actionListTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionListActivity.this.finish();
            }
        });
        actionListTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        actionListTopview.setTitleText("");
    }

    @Override
    public void showLogs(ArrayList<RETURN_LOG> logs) {
        // A null or empty list shows the error view and hides the list container; any other list
        // does the reverse.
        if (logs == null || logs.size() ==0){
            errorview.setVisibility(View.VISIBLE);
            listviewLl.setVisibility(View.GONE);
        } else {
            errorview.setVisibility(View.GONE);
            listviewLl.setVisibility(View.VISIBLE);
            // The first non-empty list creates the adapter around that list instance; later calls
            // only call notifyDataSetChanged on the existing adapter.
            if (adapter == null){
                adapter = new ActionListAdapter(logs);
                listView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
        }
    }


    class ActionListAdapter extends BaseAdapter {
        ArrayList<RETURN_LOG> logs;

        public ActionListAdapter(ArrayList<RETURN_LOG> logs){
            this.logs = logs;
        }

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row already carries its ViewHolder in its tag, so only new rows are
            // inflated and bound.
            if (convertView == null){
                convertView = LayoutInflater.from(ActionListActivity.this).inflate(R.layout.item_actionlist,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Positions are shown one-based, so position 0 displays "1.".
            viewHolder.tvPostion.setText((position+1) + ".");
            viewHolder.tvActionTime.setText(logs.get(position).getFormatted_action_time());
            viewHolder.tvActionLog.setText(logs.get(position).getLog_description());

            // The separator is hidden under the last row only: with three logs, positions 0 and 1
            // show it and position 2 hides it.
            if (logs.size() == 1 || position == logs.size()-1){
                viewHolder.bottomLine.setVisibility(View.GONE);
            }else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Holds one row's views, which ButterKnife fills from the inflated row in the constructor.
         */
        class ViewHolder{

            @BindView(R.id.tv_postion)
            TextView tvPostion;
            @BindView(R.id.tv_action_time)
            TextView tvActionTime;
            @BindView(R.id.tv_action_log)
            TextView tvActionLog;
            @BindView(R.id.bottom_line)
            View bottomLine;

            ViewHolder(View view) {
                ButterKnife.bind(this,view);
            }
        }
    }
}
