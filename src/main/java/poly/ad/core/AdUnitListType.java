package poly.ad.core;

import com.google.gson.reflect.TypeToken;
import com.yb.polylibrary.polysdk.AdUnitProp;

import java.util.List;

/**
 * Anonymous-style subclass so Gson can read the generic List<AdUnitProp> type at runtime; the
 * constructor argument is unused.
 */
public class AdUnitListType extends TypeToken<List<AdUnitProp>> {
    public AdUnitListType(PolyManager polyManager) {
    }


}
