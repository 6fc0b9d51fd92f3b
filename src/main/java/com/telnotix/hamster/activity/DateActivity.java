/*
 * Bottom-anchored date picker that returns its choice by EventBus instead of an activity result.
 * The caller passes a "date" text and a "code". The code decides whether the time wheels appear,
 * the text seeds the wheels, and finish posts the wheel's time with that code so the subscriber
 * can tell which field asked.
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

public class DateActivity extends BaseActivity {

	/**
	 * False unless code is 110 or 111.
	 */
	private boolean hasTime;
	private int code;
	private  TimeWheel wheelView;
	 private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.time_scroll,
				null);
		setContentView(view);

		Window window = DateActivity.this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		EventBus.getDefault().register(this);
		
		
		Intent intent = getIntent();
		String dateString = intent.getStringExtra("date");
		// A missing code defaults to 100. Codes 100 and 101 hide the time wheels, 110 and 111 show
		// them, and any other code keeps the default false.
		code = intent.getIntExtra("code", 100);
		if (code == 100 || code == 101) {
			hasTime = false;
		}else if (code == 110 || code == 111) {
			hasTime = true;
		}
		WheelConfig config = new WheelConfig(this);
		wheelView = new TimeWheel(view, hasTime);
		wheelView.screenHeight = config.getHeight();
		
        // Starts from now. A non-empty date replaces it only when it matches yyyy-MM-dd HH:mm; any
        // other text silently keeps the current time.
        calendar = Calendar.getInstance(Locale.CHINA); 
        if (TextUtils.isEmpty(dateString)) {
			Date date = new Date();
			calendar.setTime(date);
		}else {
			SimpleDateFormat sd = null;
			//判断时间样式 yyyy-MM-dd HH:mm
			sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			if (DateUtils.isValidDate(dateString, "yyyy-MM-dd HH:mm")) {
				try {
					calendar.setTime(sd.parse(dateString));
				} catch (ParseException e) {
					// A parse failure after validation also falls back to now.
					Date date = new Date();
					calendar.setTime(date);
					e.printStackTrace();
				}
			}
				
		}
	
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January reaches the wheel as 0.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		wheelView.initDateTimePicker(year, month, day, hour, minute);
		
	}	

	@Override
	public void finish() {
		super.finish();
		// Posted on every close, including back, after super.finish. The subscriber gets whatever
		// the wheel shows, paired with the original code.
		EventBus.getDefault().post(new EventMessage(wheelView.getTime(), code));
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
		/**
		 * Empty, but it is needed so the register call in onCreate finds a subscriber method.
		 */
		public void onEvent(EventMessage em) {

		}

}
