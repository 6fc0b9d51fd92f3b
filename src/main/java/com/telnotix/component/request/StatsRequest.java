/*
 * Loads shop statistics for a date range: sales totals, order totals, visitor totals and a paged
 * list of sales detail rows. Each load posts device info, the serialized session and the start and
 * end dates to its own path, and the detail calls add a pagination object. onResponse dispatches
 * on the path. The three summary paths replace salesStats, orderStats or visitorStats when status
 * is 1. The detail path clears or extends salesDetails according to the refreshing flag.
 */
package com.telnotix.component.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.OrderStats;
import com.telnotix.hamster.model.SalesDetail;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.VisitorStats;
import com.telnotix.hamster.model.SalesStats;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.AppLog2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计
 */
public class StatsRequest extends BaseComponent {

  public StatsRequest(Context context) {
    super(context);
    // Registering here makes all four paths report back through onResponse.
    this.requestClient.addResponseListener(this);
  }

  /**
   * Rows per detail page and the divisor used to work out the next page in loadMoreSalesDetails.
   */
  public static final int PAGE_SIZE = 20;

  /**
   * The summaries start as empty objects so callers can read them before any reply; each
   * successful summary reply replaces the matching object wholesale.
   */
  public SalesStats salesStats = new SalesStats();
  public OrderStats orderStats = new OrderStats();
  public VisitorStats visitorStats = new VisitorStats();

  /**
   * Detail rows gathered across pages; its size sets the next page number.
   */
  public ArrayList<SalesDetail> salesDetails = new ArrayList();

  /**
   * Paging data from the latest detail reply only; summary replies leave it unchanged.
   */
  public Paginated pagination;
  private ApiResponse status;

  /**
   * True after loadSalesDetails and false after loadMoreSalesDetails; read only on the detail path
   * to decide whether to clear salesDetails.
   */
  private boolean refreshing;


  /**
   * 统计请求 销售统计
   *
   * @param session
   * @param sid
   */
  public void loadSalesStats(UserSession session, String startTime, String endTime, String sid) {
    // The dialog stays up until onResponse closes it or the user cancels it.
    loadingDialog.show();

    JSONObject params = new JSONObject();
    try {
      params.put("device", this.deviceInfo.toJson());
      params.put("session", session.toJson());
      params.put("start_date", startTime);
      params.put("end_date", endTime);
    } catch (JSONException e) {
    }
    // Each summary kind has its own path, which lets onResponse tell the replies apart when
    // several are pending.
    this.requestClient.sendRequest("admin/stats/sales", params.toString());

    // Cancelling closes the dialog and cancels only the sales request by its path.
    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        closeDialog();
        requestClient.cancelRequest("admin/stats/sales");
      }
    });
  }

  /**
   * 统计请求 订单统计
   *
   * @param session
   * @param sid
   * @param endTime
   */
  public void loadOrderStats(UserSession session, String startTime, String endTime, String sid) {
    loadingDialog.show();

    JSONObject params = new JSONObject();
    try {
      params.put("device", this.deviceInfo.toJson());
      params.put("session", session.toJson());
      params.put("start_date", startTime);
      params.put("end_date", endTime);
    } catch (JSONException e) {
    }
    // Body is identical to loadSalesStats; only the path differs, so the reply fills orderStats.
    this.requestClient.sendRequest("admin/stats/orders", params.toString());

    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        closeDialog();
        requestClient.cancelRequest("admin/stats/orders");
      }
    });
  }

  /**
   * 统计请求 访客统计
   *
   * @param session
   * @param sid
   * @param endTime
   */
  public void loadVisitorStats(UserSession session, String startTime, String endTime, String sid) {
    loadingDialog.show();

    JSONObject params = new JSONObject();
    try {
      params.put("device", this.deviceInfo.toJson());
      params.put("session", session.toJson());
      params.put("start_date", startTime);
      params.put("end_date", endTime);
    } catch (JSONException e) {
    }
    // Same body again, sent to the visitor path so the reply fills visitorStats.
    this.requestClient.sendRequest("admin/stats/visitor", params.toString());

    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        closeDialog();
        requestClient.cancelRequest("admin/stats/visitor");
      }
    });
  }

  /**
   * 统计请求 销售明细
   *
   * @param session
   * @param sid
   * @param endTime
   */
  public void loadSalesDetails(UserSession session, String startTime, String endTime, String sid, boolean isLoadingDialog) {
    // The dialog is optional, so a pull-to-refresh can reload without it.
    if (isLoadingDialog) loadingDialog.show();
    // A load-more still on its way is dropped, so its page can't land in the refreshed list.
    requestClient.cancelRequest("admin/stats/sales_details");
    // The flag is set only after the pending detail request is cancelled, so the reply to this
    // request clears salesDetails before it adds page 1.
    refreshing = true;
    Pagination pagination = new Pagination();
    pagination.setPage(1);
    pagination.setCount(PAGE_SIZE);

    JSONObject params = new JSONObject();
    try {
      params.put("session", session.toJson());
      params.put("pagination", pagination.toJson());
      params.put("device", this.deviceInfo.toJson());
      params.put("start_date", startTime);
      params.put("end_date", endTime);
    } catch (JSONException e) {
    }
    this.requestClient.sendRequest("admin/stats/sales_details", params.toString());

    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        closeDialog();
        requestClient.cancelRequest("admin/stats/sales_details");
      }
    });
  }

  public void loadMoreSalesDetails(UserSession session, String startTime, String endTime, String sid) {
    Pagination pagination = new Pagination();
    // Rounds up: 40 rows gives ceil(2.0) + 1 = page 3, while 45 rows gives ceil(2.25) + 1 = page
    // 4.
    pagination.setPage((int) Math.ceil(salesDetails.size() * 1.0 / PAGE_SIZE) + 1);
    pagination.setCount(PAGE_SIZE);
    // The flag is set before sending, so the reply to this request appends rather than clears.
    refreshing = false;

    JSONObject params = new JSONObject();
    try {
      params.put("session", session.toJson());
      params.put("pagination", pagination.toJson());
      params.put("device", this.deviceInfo.toJson());
      params.put("start_date", startTime);
      params.put("end_date", endTime);
    } catch (JSONException e) {
    }

    // No dialog and no cancel listener here; a later loadSalesDetails cancels this request by the
    // shared path.
    this.requestClient.sendRequest("admin/stats/sales_details", params.toString());
  }

  @Override public void onResponse(String url, String content) {
    super.onResponse(url, content);
    try {
      JSONObject json = new JSONObject(content);
      AppLog2.info("===" + url + "返回===" + json.toString());

      // Status is parsed for every path before dispatch and forwarded at the end even when it is
      // not 1.
      status = ApiResponse.fromJson(json.optJSONObject("status"));

      if (url == "admin/stats/sales") {
        if (status.getStatus() == 1) {
          salesStats = SalesStats.fromJson(json.optJSONObject("data"));
        }
      }
      //订单统计
      else if (url == "admin/stats/orders") {
        if (status.getStatus() == 1) {
          orderStats = OrderStats.fromJson(json.optJSONObject("data"));
        }
      }
      //访客统计
      else if (url == "admin/stats/visitor") {
        if (status.getStatus() == 1) {
          visitorStats = VisitorStats.fromJson(json.optJSONObject("data"));
        }
      }

      //销售明细
      else if (url == "admin/stats/sales_details") {
        // Pagination is updated for the detail path even when status is not 1.
        pagination = Paginated.fromJson(json.optJSONObject("paginated"));
        if (status.getStatus() == 1) {
          JSONArray array = json.optJSONArray("data");
          //先清空原来的数据
          if (refreshing) salesDetails.clear();
          if (array != null && array.length() > 0) {
            int count = array.length();
            for (int i = 0; i < count; i++) {
              // getJSONObject throws for an entry that is not an object, which sends the whole
              // reply to the catch below after the earlier rows of this page have already been
              // added.
              SalesDetail salesDetail = SalesDetail.fromJson(array.getJSONObject(i));
              salesDetails.add(salesDetail);
            }
          }
        }
      }

      // Closes the dialog for every path, including detail loads that never showed it.
      closeDialog();

      onResponse(url, content, status);
    } catch (JSONException e) {
      // Text that is not valid JSON is logged raw and handed to showDataError, and the dialog is
      // left open.
      e.printStackTrace();
      AppLog2.info("===" + url + "返回===" + content);
      showDataError(content);
    }
  }
}
