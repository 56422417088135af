package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1
  implements p.a
{
  private AppsFlyerLib lib;
  private Map attributionData;
  private WeakReference contextRef;

  AppsFlyerLib$1(AppsFlyerLib lib, Map data, WeakReference contextRef)
  {
    this.lib = lib;
    this.attributionData = data;
    this.contextRef = contextRef;
  }

  // Hands the attribution data as JSON to the library under the deep link attribution key
  private void storeAttribution(Map<String, String> data)
  {
    if (this.contextRef.get() != null)
      AppsFlyerLib.access$2100((Context)this.contextRef.get(), "deeplinkAttribution", new JSONObject(data).toString());
  }

  @Override
  public final void ˎ(Map<String, String> data)
  {
    for (String key : data.keySet())
    {
      this.attributionData.put(key, data.get(key));
    }
    storeAttribution(this.attributionData);
    AppsFlyerLib.access$2500(this.attributionData);
  }

  @Override
  public final void ˋ(String error)
  {
    if (AppsFlyerLib.ͺ != null)
    {
      storeAttribution(this.attributionData);
      AppsFlyerLib.ͺ.onAttributionFailure(error);
    }
  }
}
