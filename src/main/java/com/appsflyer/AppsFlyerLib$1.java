package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1
  implements p.a
{
  private AppsFlyerLib ˏ;
  private Map ॱ;
  private WeakReference ˊ;

  AppsFlyerLib$1(AppsFlyerLib lib, Map data, WeakReference contextRef)
  {
    this.ˏ = lib;
    this.ॱ = data;
    this.ˊ = contextRef;
  }

  // Hands the attribution data as JSON to the library under the deep link attribution key
  private void ˋ(Map<String, String> data)
  {
    if (this.ˊ.get() != null)
      AppsFlyerLib.access$2100((Context)this.ˊ.get(), "deeplinkAttribution", new JSONObject(data).toString());
  }

  @Override
  public final void ˎ(Map<String, String> data)
  {
    for (String key : data.keySet())
    {
      this.ॱ.put(key, data.get(key));
    }
    ˋ(this.ॱ);
    AppsFlyerLib.access$2500(this.ॱ);
  }

  @Override
  public final void ˋ(String error)
  {
    if (AppsFlyerLib.ͺ != null)
    {
      ˋ(this.ॱ);
      AppsFlyerLib.ͺ.onAttributionFailure(error);
    }
  }
}
