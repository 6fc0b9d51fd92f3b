/*
 * Date-only variant of the bottom picker. The wheel is always built with the single-argument
 * TimeWheel constructor, and only a yyyy-MM-dd seed is accepted. As in DateActivity, finish posts
 * the wheel's time with the caller's code on EventBus.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.telnotix.component.wheel.DateUtils;
import com.telnotix.component.wheel.TimeWheel;
import com.telnotix.component.wheel.WheelConfig;
import com.telnotix.util.event.EventMessage;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateDetailActivity extends BaseActivity {

	private int code;
	private  TimeWheel wheelView;
	 private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.time_scroll,
				null);
		setContentView(view);

		Window window = DateDetailActivity.this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		EventBus.getDefault().register(this);
		
		
		Intent intent = getIntent();
		String dateString = intent.getStringExtra("date");
		// Defaults to 100. The code is never examined here; it is only echoed back in the event.
		code = intent.getIntExtra("code", 100);
		WheelConfig config = new WheelConfig(this);
		wheelView = new TimeWheel(view);
		wheelView.screenHeight = config.getHeight();
		
        calendar = Calendar.getInstance(Locale.CHINA); 
        // An empty date means now. A non-matching text also keeps now, while a valid one is parsed
        // at midnight.
        if (TextUtils.isEmpty(dateString)) {
			Date date = new Date();
			calendar.setTime(date);
		}else {
			SimpleDateFormat sd = null;
			//判断时间样式 yyyy-MM-dd
			sd = new SimpleDateFormat("yyyy-MM-dd");
			if (DateUtils.isValidDate(dateString, "yyyy-MM-dd")) {
				try {
					calendar.setTime(sd.parse(dateString));
				} catch (ParseException e) {
					Date date = new Date();
					calendar.setTime(date);
					e.printStackTrace();
				}
			}
				
		}
	
		int year = calendar.get(Calendar.YEAR);
		// The month is zero-based. For a parsed date the hour and minute are 0; for the now
		// fallback they are the current time.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		wheelView.initDateTimePicker(year, month, day, hour, minute);
		
	}	

	@Override
	public void finish() {
		super.finish();
		// Sent after every close, including back, together with the unchanged code.
		EventBus.getDefault().post(new EventMessage(wheelView.getTime(), code));
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
		/**
		 * Empty subscriber method needed for the EventBus registration.
		 */
		public void onEvent(EventMessage em) {

		}

}
