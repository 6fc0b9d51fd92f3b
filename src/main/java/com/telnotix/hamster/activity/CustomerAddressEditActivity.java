/*
 * Lets a user edit the consignee name, mobile number, detail address and region of one order's
 * delivery address, then sends the change to the server. onCreate reads the order id and a
 * serialized ADDRESS from the intent, registers this activity as listener on a ConsigneeComponent,
 * and fills the fields from that address. Tapping the region row opens AddressChooseActivity with
 * request code 101, and its result writes region ids into the same ADDRESS and updates the label.
 * Submit validates the fields, copies them into the ADDRESS and calls updateConsignee; onResponse
 * shows the outcome and, on status 1, returns RESULT_OK and closes.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.ConsigneeComponent;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResponse;
import com.ecmoban.android.shopkeeper.yuandingr.R;

public class CustomerAddressEditActivity extends BaseActivity implements ApiCallback {

    @BindView(R.id.address_edit_topview)
    TelnoTixTopView addressEditTopview;
    @BindView(R.id.tv_address_area)
    TextView tvAddressArea;
    @BindView(R.id.ll_address_area)
    LinearLayout llAddressArea;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_edit_submit)
    TextView tvEditSubmit;

    /**
     * Both are read from the launching intent in onCreate; address is changed in place by region
     * picks and by submit, then sent whole.
     */
    private String orderId;
    private ADDRESS address;
    private ConsigneeComponent addressRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_address_edit);
        ButterKnife.bind(this);

        orderId = getIntent().getStringExtra("order_id");
        address = (ADDRESS) getIntent().getSerializableExtra("address");
        // The listener is registered before any request is made, so onResponse receives the reply.
        addressRequest = new ConsigneeComponent(this);
        addressRequest.addListener(this);
        initViews();
    }


    private void initViews() {
        addressEditTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addressEditTopview.setTitleText(R.string.sk_customer_address_edit);
        // Each part is followed by a space, so this label ends with a trailing space; a region
        // picked in onActivityResult is formatted without one.
        tvAddressArea.setText(address.getCountry_name() + " " + address.getProvince_name() + " " + address.getCity_name() + " " + address.getDistrict_name() + " ");
        etConsignee.setText(address.getConsignee());
        // Moves the cursor to the end of the prefilled name; the length check skips this for an
        // empty name.
        Editable etext = etConsignee.getText();
        if (etext.length() > 0) {
            Selection.setSelection(etext, etext.length());
        }
        etMobile.setText(address.getMobile());
        etAddressDetail.setText(address.getAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data is checked, not resultCode, so any reply carrying an intent updates the
        // address.
        if (requestCode == 101 && data != null) {
            // Ids go into the ADDRESS for the server request, while names only feed the label;
            // county_id maps to the district field.
            address.setCountry(data.getStringExtra("country_id"));
            address.setProvince(data.getStringExtra("province_id"));
            address.setCity(data.getStringExtra("city_id"));
            address.setDistrict(data.getStringExtra("county_id"));
            StringBuffer addressArea = new StringBuffer()
                    .append(data.getStringExtra("country_name") + " ")
                    .append(data.getStringExtra("province_name") + " ")
                    .append(data.getStringExtra("city_name") + " ")
                    .append(data.getStringExtra("county_name"));
            tvAddressArea.setText(addressArea.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        // Only the update-consignee reply is handled; other urls delivered to this listener are
        // ignored.
        if (url == "admin/order/operate/consignee") {
            if (response.getStatus() == 1) {
                MessageDialog messageDialog = new MessageDialog(this, context.getString(R.string.sk_customer_address_edit_succeed));
                messageDialog.show();
                // RESULT_OK lets the list screen, which starts this one with request code 101,
                // close itself too.
                setResult(RESULT_OK);
                finish();
            } else {
                MessageDialog messageDialog = new MessageDialog(this, response.getMessage());
                messageDialog.show();
            }
        }
    }

    @OnClick({R.id.ll_address_area, R.id.tv_edit_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address_area:
                Intent addressIntent = new Intent(this, AddressChooseActivity.class);
                startActivityForResult(addressIntent, 101);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.tv_edit_submit:
                // Checks run in order and stop at the first failure: empty name, empty mobile,
                // empty detail address, then mobile length. For example, a 10-digit number such as
                // 1380013800 passes the empty check and fails the length check, which shows the
                // wrong-mobile message.
                if (TextUtils.isEmpty(etConsignee.getText().toString())) {
                    MessageDialog messageDialog = new MessageDialog(this, context.getString(R.string.sk_customer_address_null_name));
                    messageDialog.show();
                } else if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    MessageDialog messageDialog = new MessageDialog(this, context.getString(R.string.sk_customer_address_null_mobile));
                    messageDialog.show();
                } else if (TextUtils.isEmpty(etAddressDetail.getText().toString())) {
                    MessageDialog messageDialog = new MessageDialog(this, context.getString(R.string.sk_customer_address_null_address));
                    messageDialog.show();
                } else if (etMobile.getText().toString().length() != 11) {
                    MessageDialog messageDialog = new MessageDialog(this, context.getString(R.string.sk_customer_address_wrong_mobile));
                    messageDialog.show();
                } else {
                    // Region ids set in onActivityResult are already on address, so the request
                    // carries them along with these three fields.
                    address.setConsignee(etConsignee.getText().toString());
                    address.setMobile(etMobile.getText().toString());
                    address.setAddress(etAddressDetail.getText().toString());
                    addressRequest.updateConsignee(orderId, address);
                }
                break;
        }
    }
}
