/*
 * Shows the delivery addresses that can be used for an order and lets the user pick one or open it
 * for editing. onCreate reads the order id and current ADDRESS from the intent, sets up the list
 * and adapter, and asks the ConsigneeComponent for the order's consignees. The list reply refills
 * the shared addressList with the current address first, followed by the returned ones. Picking a
 * row sends updateConsignee directly, while the edit control opens CustomerAddressEditActivity;
 * success on either path ends this screen with RESULT_OK.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.component.request.ConsigneeComponent;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MessageDialog;
import com.telnotix.hamster.adapter.CustomerAddressListAdapter;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog2;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

public class CustomerAddressListActivity extends BaseActivity implements ApiCallback {

    @BindView(R.id.address_list_topview)
    TelnoTixTopView addressListTopview;
    @BindView(R.id.lv_address_list)
    ListView lvAddressList;

    private String orderId;
    private ConsigneeComponent addressRequest;
    private ADDRESS address;
    /**
     * Owned here and handed to the adapter, so it is cleared and refilled in place and the adapter
     * is notified rather than replaced.
     */
    private ArrayList<ADDRESS> addressList = new ArrayList<>();
    private CustomerAddressListAdapter addressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_address_list);
        ButterKnife.bind(this);

        orderId = getIntent().getStringExtra("order_id");
        address = (ADDRESS) getIntent().getSerializableExtra("address");
        addressRequest = new ConsigneeComponent(this);
        addressRequest.addListener(this);
        initViews();
        // Requested after initViews so the adapter already exists when the reply arrives and is
        // applied.
        addressRequest.requestConsignees(orderId);
    }


    private void initViews() {
        addressListTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addressListTopview.setTitleText(R.string.sk_customer_address_list);
        addressAdapter = new CustomerAddressListAdapter(this, addressList);
        lvAddressList.setAdapter(addressAdapter);
        addressAdapter.setItemClickListener(new CustomerAddressListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Branches on the id of the view the adapter reports: the edit control opens the
                // editor, and any other view selects that address.
                switch (v.getId()) {
                    case R.id.ll_edit_address:
                        Intent editIntent = new Intent(CustomerAddressListActivity.this, CustomerAddressEditActivity.class);
                        editIntent.putExtra("order_id", orderId);
                        editIntent.putExtra("address", addressAdapter.getAddress(position));
                        startActivityForResult(editIntent, 101);
                        break;
                    default:
                        // A row whose address has id 0 is not sent; any other picked address is
                        // submitted as the order's consignee.
                        if(addressAdapter.getAddress(position).getId() != 0){
                            addressRequest.updateConsignee(orderId, addressAdapter.getAddress(position));
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit, signalled by RESULT_OK on request code 101, closes this screen
        // and passes RESULT_OK on.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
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
        AppLog2.error("===url==="+url);
        if (url == "admin/order/consignee/list") {
            if (response.getStatus() == 1) {
                addressList.clear();
                addressList.addAll(addressRequest.addresses);
                // Inserted at index 0 after the server's addresses are added, so the intent's
                // address heads the list; for example, 3 returned addresses give a size of 4.
                addressList.add(0, address);
                AppLog2.error("===address==="+addressList.size());
                addressAdapter.notifyDataSetChanged();
            }
        }else if (url == "admin/order/operate/consignee") {
            if (response.getStatus() == 1) {
                setResult(RESULT_OK);
                finish();
            }else{
                MessageDialog messageDialog = new MessageDialog(this,response.getMessage());
                messageDialog.show();
            }
        }
    }


}
