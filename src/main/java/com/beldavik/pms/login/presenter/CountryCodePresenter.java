/*
 * Loads the country code list from the JSON asset "contry_code.json" and turns it into nested
 * lists of CountryCodeBean with Gson. The constructor keeps the context, getJson reads the whole
 * asset into one string, and parseJsonDataForCountryCode hands that string to Gson.
 */
package com.beldavik.pms.login.presenter;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdarex.common.mvp.MvpBasePresenter;
import com.beldavik.pms.login.bean.CountryCodeBean;
import com.beldavik.pms.login.iView.ICountryCodeView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 取国家码列表  从assets/contry_code.json 取
 */
public class CountryCodePresenter extends MvpBasePresenter<ICountryCodeView> {

    private Context context;

    public CountryCodePresenter(Context context) {
        // Holding the application context means the presenter does not keep a shorter-lived
        // context, such as an Activity, alive.
        this.context = context.getApplicationContext();
    }

    /**
     * 通过Gson类解析json数据
     */
    public List<List<CountryCodeBean>> parseJsonDataForCountryCode() {
        // If the asset cannot be read, getJson returns whatever text it had gathered so far, and
        // Gson then parses that partial text.
        String json = getJson("contry_code.json");
        Gson gson = new Gson();
        //利用Gson 直接转换出我们需要的格式   后面的TypeToken 就是起到获取到自己本身的作用
        return gson.fromJson(json, new TypeToken<List<List<CountryCodeBean>>>() {
        }.getType());
    }

    private String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined with no separator, which leaves the JSON structure intact
                // because whitespace between tokens does not matter.
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
