package com.telnotix.hamster.activity;

/**
 * The QR scanner, which returns the number read as "shipping_num". It comes with the home issue;
 * this empty screen only lets its callers build until then.
 */
public class MyCaptureActivity extends BaseActivity {
}
