/*
 * Shows a user's profile and opens feedback for an order. onCreate lays out and binds the views,
 * creates a UserInfoPresenter with this activity as its view, and requests the user named by
 * userId. The presenter later calls showUser to fill in the avatar, names, rank, balance, bonus
 * count, points and mobile. loadIntentExtras reads the user_id and order_id extras. A click on the
 * consult view opens FeedBackDetailActivity for orderId.
 */
package com.telnotix.hamster.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.activity.FeedBackDetailActivity;
import com.telnotix.hamster.model.USER;
import com.telnotix.util.ImageLoadAdapterListener;
import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoActivity  extends BaseActivity implements View.OnClickListener, UserInfoView {
    String userId;
    /**
     * Used only when consult is tapped, as the order_id extra passed to the feedback screen.
     */
    private String orderId;
    @BindView(R.id.userinfo_topview)
    TelnoTixTopView userinfoTopview;
    @BindView(R.id.user_name_1)
    TextView userName1;
    @BindView(R.id.user_rank)
    TextView userRank;
    @BindView(R.id.user_name_2)
    TextView userName2;
    @BindView(R.id.user_mobile)
    TextView userMobile;
    @BindView(R.id.user_img)
    ImageView userImg;
    @BindView(R.id.user_money)
    TextView userMoney;
    @BindView(R.id.bonus_number)
    TextView bonusNumber;
    @BindView(R.id.integral_num)
    TextView integralNum;

    UserInfoContract presenter;



    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(this);

        presenter =new UserInfoPresenter(this,this);
        // If userId is empty or missing, the presenter shows a message instead of sending a
        // request.
        presenter.loadUserInfo(userId);
    }

    @Override
    public void loadIntentExtras() {
        Intent intent =getIntent();
        userId =intent.getStringExtra("user_id");
        orderId = intent.getStringExtra("order_id");
    }

    @Override
    public void initView(Context context) {
        setContentView(R.layout.userinfo_act_userinfo);
        ButterKnife.bind(this);
        initTopView();
    }

    @Override
    public void initTopView() {
        super.initTopView();
        userinfoTopview.setLeftBackImage(R.drawable.header_back_arrow,new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        userinfoTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        userinfoTopview.setTitleText("客户资料");
        // consult has no bound field, so its listener is set here, and this activity's onClick
        // handles the click.
        findViewById(R.id.consult).setOnClickListener(this);
    }



    @Override
    public void showUser(USER user) {
        // The avatar loads through the shared ImageLoader instance, using a listener built with
        // the application context and the ROUND_HEAD shape type.
        ImageLoader.getInstance().displayImage(user.getUser_img(), userImg , new ImageLoadAdapterListener(getApplicationContext(), ImageLoadAdapterListener.ImageShapeType.ROUND_HEAD));

        userName1.setText(user.getUsername());
        userRank.setText(user.getRank_name());
        userMoney.setText(user.getUser_money());
        // Concatenation turns the value into text, so setText gets a CharSequence whatever type
        // the getter returns.
        bonusNumber.setText(""+ user.getUser_bonus());
        integralNum.setText(""+user.getUser_points());
        userName2.setText(user.getUsername());
        userMobile.setText(user.getMobile());

    }

    /**
     * 点击去反馈
     */
    public void openFeedback(String orderId) {
        Intent intent = new Intent(this, FeedBackDetailActivity.class);
        // FeedBackDetailActivity receives type "orders" and the order id. orderId is null when the
        // order_id extra was absent.
        intent.putExtra("type", "orders");
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consult:
                openFeedback(orderId);
                break;
            default:
                break;
        }
    }
}
