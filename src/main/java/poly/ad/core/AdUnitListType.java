package poly.ad.core;

import com.google.gson.reflect.TypeToken;
import com.yb.polylibrary.polysdk.AdUnitProp;

import java.util.List;

/**
 * Anonymous-style subclass so Gson can read the generic List<AdUnitProp> type at runtime.
 */
public class AdUnitListType extends TypeToken<List<AdUnitProp>> {
}
