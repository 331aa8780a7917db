package cn.midetor.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.midetor.alpha.R;
import cn.midetor.base.BaseActivity;
import cn.midetor.base.ResponseVo;
import cn.midetor.constant.AppConfig;
import cn.midetor.device.DeviceUtil;
import cn.midetor.gm.view.FeedAdView;
import cn.midetor.util.GsonUtil;
import cn.midetor.util.HttpCallback;
import cn.midetor.util.HttpUtil;
import cn.midetor.util.UIUtils;
import cn.midetor.vo.WithdrawVo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's withdrawal records, each with the same icon. A feed ad is added below when ads
 * are enabled.
 */
public class AccountLogActivity extends BaseActivity {

    private ListView listView;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> lists;
    private int withdrawIcon = R.drawable.withdraw_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_log);
        load();
        bindClick();

        if(AppConfig.isAd){
            FeedAdView mainFeedAd = findViewById(R.id.mainFeedAd);
            mainFeedAd.setCodeId(AppConfig.adConfig.getFeed());
            // The ad width is the screen width in dp less 30. The height is fixed at 225.
            mainFeedAd.setWidth((int) UIUtils.getScreenWidthDp(this) - 30);
            mainFeedAd.setHeight(225);
            mainFeedAd.setBackgroundResource(R.drawable.feed_shape);
            mainFeedAd.setVisibility(View.VISIBLE);
            mainFeedAd.init();
        }
    }

    void load() {

        JsonObject obj = new JsonObject();
        // Requests only the first page, which holds up to five records.
        obj.addProperty("pageNo",0);
        obj.addProperty("pageSize",5);
        showLoading();
        HttpUtil.getInstance().post(this, "user/account/transLog", obj, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo vo) {
                JsonObject page = vo.getData().getAsJsonObject("page");
                lists = new ArrayList<>();
                JsonArray array = page.getAsJsonArray("content");
                // When the response has no content array, the list and adapter stay unset and
                // nothing is shown.
                if (array != null) {
                    for (JsonElement json : array) {
                        WithdrawVo withdraw = GsonUtil.getGson().fromJson(json, WithdrawVo.class);
                        Map<String, Object> map = new HashMap<>();
                        map.put("image", withdrawIcon);
                        map.put("stateText", withdraw.getStateText());
                        map.put("createDate", withdraw.getCreateDate());
                        // The amount is cut to one decimal, so 0.39 shows as 0.3.
                        map.put("amount", withdraw.getAmount().setScale(1, RoundingMode.DOWN));
                        lists.add(map);
                    }
                    // Each key in the from array is bound to the view id at the same position.
                    adapter = new SimpleAdapter(AccountLogActivity.this, lists, R.layout.withdraw_item,
                            new String[]{"image", "stateText", "createDate", "amount"},
                            new int[]{R.id.image1, R.id.text1, R.id.text2, R.id.withdraw_amount});

                    listView = findViewById(R.id.listview);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish(ResponseVo vo) {
                hideLoading();
            }

        });
    }

    void bindClick() {
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout layout = findViewById(R.id.withdrawLog);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The height follows a 585:546 width ratio, less 20dp. For example, a width of 1080 gives
        // 1008 minus 20dp.
        layoutParams.height = DeviceUtil.getWidth(this) * 546 / 585 - UIUtils.dip2px(this, 20);
        layout.setLayoutParams(layoutParams);
    }

    void loadTest() {
        lists = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", withdrawIcon);
            map.put("stateText", "提现成功");
            map.put("createDate", "2022-12-17");
            map.put("amount", "+0.3");
            lists.add(map);
        }
        adapter = new SimpleAdapter(AccountLogActivity.this, lists, R.layout.withdraw_item,
                new String[]{"image", "stateText", "createDate", "amount"},
                new int[]{R.id.image1, R.id.text1, R.id.text2, R.id.withdraw_amount});

        listView = findViewById(R.id.listview);
        listView.setAdapter(adapter);
    }


}
