/*
 * Builds one action item of the order sheet. Every constructor inflates the item layout into this
 * LinearLayout and caches its icon and title views, and bindData fills them with a drawable and a
 * text given either as a resource id or as a string.
 */
package com.telnotix.hamster.order.bottomdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ecmoban.android.shopkeeper.yuandingr.R;

public class OrderDialogItemLayout extends LinearLayout {

    private TextView titleTextView;
    private ImageView iconImageView;

    public OrderDialogItemLayout(Context context) {
        super(context);
        init(context);
    }

    public OrderDialogItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDialogItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        // Inflating with this as root attaches the item layout as a child, so the findViewById
        // calls on the next lines find its views.
        LayoutInflater.from(context).inflate(R.layout.item_dialog_order_bottom,this);
        titleTextView = (TextView)findViewById(R.id.action_name);
        iconImageView = (ImageView)findViewById(R.id.action_icon);
    }

    public void bindData(int icon,int title){
        iconImageView.setImageResource(icon);
        titleTextView.setText(title);
    }

    public void bindData(int icon,String title){
        iconImageView.setImageResource(icon);
        titleTextView.setText(title);
    }
}
