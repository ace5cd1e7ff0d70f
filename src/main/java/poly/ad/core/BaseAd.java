/*
 * Holds the shared state of one ad unit (loading and loaded flags, a sort priority, its config and
 * a load callback) and turns lifecycle events from a concrete network into flag changes, tracking
 * calls and callbacks. Subclasses implement attach, load, show and isReady, and report progress
 * through onAdEvent or handleAdEvent. Load results go to the callback, which the manager uses to
 * chain the next load. Closing an ad asks the manager to load that ad type again after a delay.
 */
package poly.ad.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import poly.ad.sdk.callback.Callback;
import sdk.track.TrackManager;

import com.bytedance.applog.GameReportHelper;
import com.yb.polylibrary.polysdk.AdUnitProp;
import com.yb.polylibrary.service.ChannelSDKListener;

/**
 * Instances are also sorted by Collections.sort in the manager, which is why Comparable is
 * implemented here.
 */
public abstract class BaseAd implements Comparable{
  /**
   * Set while a load is in flight, so the manager does not start a second load on the same unit.
   */
  public boolean isLoading = false;
  public boolean isLoaded = false;
  public double priority;

  public String tag;
  public Activity currentActivity;

  public Activity activity;
  public Context context;

  public Callback<Boolean> callback;

  public AdUnitProp adUnitProp;
  public ChannelSDKListener channelListener;

  public enum AdEvent {
    onLoadAdStart,
    onLoadAdFinished,
    onLoadAdError,
    onShowAd,
    onShowAdError,
    onClickAd,
    onClickAdError,
    onCloseAd
  }

  public enum DownloadEvent {
    onDownloadStart,
    onDownloadPause,
    onDownloadFinished,
    onInstalled
  }

  //配置广告单元后调用，传入宿主 Activity
  public abstract void attach(Activity activity);

  public abstract void load();

  public abstract void show();

  public abstract boolean isReady();

  public void trackShow(AdUnitProp adUnitProp, String message) {
    GameReportHelper.onEventPurchase(adUnitProp.adType.toString(), "show", adUnitProp.adKey, 1, PolyManager.getInstance().channel, "¥", true, 1);
    TrackManager.trackAd(adUnitProp,"trackShowAd",message);
  }

  /**
   * Sorts in descending priority: compare(other, this) puts an ad with 0.8 before one with 0.3, so
   * a sorted list starts with the highest priority.
   */
  @Override
  public int compareTo(Object o) {
    BaseAd obj = (BaseAd) o;
    return Double.compare(obj.priority, this.priority);
  }


  public void setListener(ChannelSDKListener listener) {
    this.channelListener = listener;
  }

  /**
   * Shortcut for events that carry no message; the empty string is passed through to logging and
   * tracking.
   */
  public void onAdEvent(AdEvent event) {
    handleAdEvent(event, "");
  }

  /**
   * The callback must be set before a load finishes or fails, because both cases call it. A
   * failure clears isLoading but leaves isLoaded as it was.
   */
  public void handleAdEvent(AdEvent event, String msg) {
    switch (event) {
      case onLoadAdStart: {
        Log.d(tag, event.toString());
        isLoading = true;
        TrackManager.trackAd(adUnitProp,"trackLoadAd","start");
        break;
      }
      case onLoadAdFinished: {
        Log.d(tag, event.toString());
        isLoading = false;
        isLoaded = true;
        TrackManager.trackAd(adUnitProp,"trackLoadAd","complete");
        callback.onResult(true);
        break;
      }
      case onLoadAdError: {
        Log.e(tag, event.toString() + "|" + msg);
        isLoading = false;
        TrackManager.trackAd(adUnitProp,"trackLoadAd",msg);
        callback.onResult(false);
        break;
      }
      case onShowAd: {
        Log.d(tag, event.toString());
        trackShow(adUnitProp,"complete");
        // A shown ad counts as used, so isLoaded is cleared here and after a show error alike.
        isLoaded = false;
        break;
      }
      case onShowAdError: {
        Log.e(tag, event.toString() + "|" + msg);
        trackShow(adUnitProp,msg);
        isLoaded = false;
        break;
      }
      case onClickAd: {
        Log.d(tag, event.toString());
        GameReportHelper.onEventPurchase(adUnitProp.adType.toString(), "click", adUnitProp.adKey, 1, PolyManager.getInstance().channel, "¥", true, 1);
        TrackManager.trackAd(adUnitProp,"trackClickAd","1");
      }
      break;
      // No flags change on close; only a delayed reload of this ad type is requested.
      case onCloseAd: {
        Log.d(tag, event.toString());
        // Asks the manager singleton to load this ad type again about five seconds after the
        // close.
        PolyManager.getInstance().delayLoadVideo(adUnitProp.adType);
      }
      break;
    }
  }

  public void handleDownloadEvent(DownloadEvent event,String msg){
    switch (event) {
      case onDownloadStart:
        TrackManager.trackAd(adUnitProp,"trackDownloadStart",msg);
        break;
      // Pauses are accepted but record nothing.
      case onDownloadPause:
        break;
      case onDownloadFinished:
        TrackManager.trackAd(adUnitProp,"trackDownloadFinished",msg);
        break;
      case onInstalled:
        TrackManager.trackAd(adUnitProp,"trackInstalled",msg);
        break;
    }
  }


}
