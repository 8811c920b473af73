/*
 * Exposes the winner view to JavaScript as VCCarouseView and converts its props before passing
 * each one straight to the view. dataList arrives as a JSON string of objects with title and
 * imageUrl, autoScrollTimeInterval arrives as seconds, and type is the row mode.
 */
package com.daltanor.pet.react.winner;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReactWinnerInfoManager extends ViewGroupManager<RNAutoWinnerRecycleView> {

    private static final String MANAGER_NAME ="VCCarouseView";

    @Override
    public RNAutoWinnerRecycleView createViewInstance(ThemedReactContext reactContext) {
        return new RNAutoWinnerRecycleView(reactContext);
    }

    @Override
    public String getName() {
        return MANAGER_NAME;
    }

    @ReactProp(name = "dataList")
    public void setData(RNAutoWinnerRecycleView react, String data){
        List<WinnerInfoBean> winnerInfoBeans = new ArrayList<>();
        // On a parse error the entries read before it are still applied; for example, if the third
        // object lacks title, two rows are shown.
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                WinnerInfoBean infoBean = new WinnerInfoBean(jsonObject.getString("title"),jsonObject.getString("imageUrl"));
                winnerInfoBeans.add(infoBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        react.setData(winnerInfoBeans);
    }

    @ReactProp(name = "autoScrollTimeInterval")
    public void setAutoInterval(RNAutoWinnerRecycleView react, float autoInterval){
        // The fraction is dropped, so 1.5 seconds becomes 1.
        react.setAutoInterval((long) autoInterval);
    }

    @ReactProp(name = "type")
    public void setType(RNAutoWinnerRecycleView react, int type){
        react.setType(type);
    }
}
