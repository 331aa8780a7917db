package cn.midetor.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midetor.alpha.R;
import cn.midetor.base.BaseActivity;
import cn.midetor.base.ResponseVo;
import cn.midetor.constant.AppConfig;
import cn.midetor.gm.AdHelper;
import cn.midetor.util.Alert;
import cn.midetor.util.AlertCallback;
import cn.midetor.util.GsonUtil;
import cn.midetor.util.HttpCallback;
import cn.midetor.util.HttpUtil;
import cn.midetor.util.UIUtils;
import cn.midetor.util.ViewUtil;
import cn.midetor.vo.AccountConfigVo;
import cn.midetor.vo.AccountVo;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Withdrawal screen. It shows the balance and one selectable button per server config, and it
 * sends a withdrawal for the selected button.
 */
public class AccountActivity extends BaseActivity {
    private static final String TAG = AccountActivity.class.getSimpleName();
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        load();
        bindClick();

        if(AppConfig.isAd){
        }
    }

    void loadTest(){
        FlexboxLayout config = findViewById(R.id.config);
        final FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin = UIUtils.dip2px(this, 15);
        lp.setMargins(0, 0, 0, margin);
        // A 30% flex basis with no side margins puts three buttons on each row.
        lp.setFlexBasisPercent(0.30f);
        for (int i = 0; i < 7; i++) {
            TextView button = new TextView(this);
            button.setTag("item");
            button.setLayoutParams(lp);
            button.setBackgroundResource(R.drawable.withdraw_shape);
            button.setText("0.3元");
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.parseColor("#a45223"));
            if(i == 0){
                button.setSelected(true);
                button.setTextColor(Color.parseColor("#ffffff"));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for(int j = 0;j<config.getChildCount();j++){
                        config.getChildAt(j).setSelected(false);
                        ((TextView) config.getChildAt(j)).setTextColor(Color.parseColor("#a45223"));
                    }
                    view.setSelected(true);
                    ((TextView)view).setTextColor(Color.parseColor("#ffffff"));
                }
            });
            config.addView(button);
            i++;
        }
    }

    JsonArray array;

    void load() {
        showLoading();
        HttpUtil.getInstance().post(this, "user/account/get", null, new HttpCallback() {
            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onSuccess(ResponseVo vo) {
                JsonObject obj = vo.getData();
                AccountVo account = GsonUtil.fromJson(obj.get("account"), AccountVo.class);
                BigDecimal balance = obj.get("balance").getAsBigDecimal();

                TextView balanceView = findViewById(R.id.balance);
                // The balance is cut, not rounded, to two decimals. For example, 1.239 shows as
                // "≈1.23元".
                balanceView.setText("≈" + balance.setScale(2, RoundingMode.DOWN).toPlainString() + "元");

                FlexboxLayout config = findViewById(R.id.config);
                final FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                int margin = UIUtils.dip2px(AccountActivity.this, 15);
                lp.setMargins(0, 0, 0, margin);
                lp.setFlexBasisPercent(0.30f);

                // Kept as a field because withdraw() reads the config at the same index as the
                // selected button. The children of config and this array must stay in the same
                // order.
                array = vo.getData().getAsJsonArray("configs");
                // Counts the buttons added in this pass. Only the first one starts selected.
                int i = 0;
                for (JsonElement json : array) {
                    // No button is added once the container already holds as many children as
                    // there are configs. A reload after a withdrawal therefore keeps the existing
                    // buttons and their selection.
                    if (config.getChildCount() >= array.size()) break;
                    AccountConfigVo accountConfig = GsonUtil.getGson().fromJson(json, AccountConfigVo.class);
                    TextView button = new TextView(AccountActivity.this);
                    button.setTag("item");
                    button.setLayoutParams(lp);
                    button.setBackgroundResource(R.drawable.withdraw_shape);
                    button.setText(accountConfig.getName());
                    button.setTextSize(14);
                    button.setGravity(Gravity.CENTER);
                    button.setTextColor(Color.parseColor("#616161"));
                    if(i == 0){
                        button.setSelected(true);
                        button.setTextColor(Color.parseColor("#ff8a00"));
                    }
                    // Only one button is selected at a time. Tapping clears every child, then
                    // marks and colours the tapped one.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for(int j = 0;j<config.getChildCount();j++){
                                config.getChildAt(j).setSelected(false);
                                ((TextView) config.getChildAt(j)).setTextColor(Color.parseColor("#616161"));
                            }
                            view.setSelected(true);
                            ((TextView)view).setTextColor(Color.parseColor("#ff8a00"));
                        }
                    });
                    config.addView(button);
                    i++;
                }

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

        TextView textView = findViewById(R.id.desc);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArticle(1);
            }
        });

        TextView log = findViewById(R.id.log);
        log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountActivity.this, AccountLogActivity.class);
                startActivity(intent);
            }
        });

        ImageView withdraw = findViewById(R.id.btn_withdraw);
        TextView countdown = findViewById(R.id.countdown);
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置饱和度
                ColorMatrix cm = new ColorMatrix();
                // A saturation of 0.1 leaves the button almost grey while it is disabled.
                cm.setSaturation(0.1f);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                withdraw.setColorFilter(filter);

                withdraw.setEnabled(false);
                countdown.setVisibility(View.VISIBLE);
                // Locks the button for 5 seconds and updates the label once a second. onFinish
                // enables the button again, removes the grey filter and hides the label.
                new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        countdown.setText("倒计时" + millisUntilFinished / 1000 + "秒");
                    }

                    @Override
                    public void onFinish() {
                        withdraw.setEnabled(true);
                        withdraw.setColorFilter(null);
                        countdown.setVisibility(View.INVISIBLE);
                    }
                }.start();
                // The request is sent at once. The timer only blocks repeat taps during the 5
                // seconds.
                withdraw(view);

                // Records the tap as an event named click_withdraw.
                AdHelper.trace(AccountActivity.this,"click_withdraw","点击提现按钮");
            }
        });

        ViewUtil.setClickZoomEffect(withdraw);
    }

    /****************
     *
     * 发起添加群流程。
     *
     * @param key 加群所用的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as is after an already percent-encoded url parameter.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));

        // If no app handles this scheme, the method returns false instead of throwing.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
// 未安装手Q或安装的版本不支持
            e.printStackTrace();
            return false;
        }
    }

    void withdraw(View view){
        // Stays 0 when no button is selected, and 0 is then sent as configId.
        Integer configId = 0;
        FlexboxLayout config = findViewById(R.id.config);
        for(int i = 0;i < config.getChildCount();i++){
            if(config.getChildAt(i).isSelected()){
            // Looks up the config by child index, which matches the array index set in load().
            AccountConfigVo accountConfig = GsonUtil.getGson().fromJson(array.get(i), AccountConfigVo.class);
                configId = accountConfig.getId();
            }
        }

        JsonObject obj = new JsonObject();
        obj.addProperty("configId",configId);
        showLoading();
        HttpUtil.getInstance().post(this, "user/account/trans", obj, new HttpCallback() {
            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onSuccess(ResponseVo vo) {
                Alert.show(AccountActivity.this, "提现成功");
                // Reloads to refresh the balance. Existing buttons are not rebuilt.
                load();
            }

            @Override
            public void onFinish(ResponseVo vo) {
                hideLoading();
                // For code 5055 the dialog shows the text after the first colon, or the whole
                // message if there is no colon. For example, "x:text" shows "text". Confirming
                // opens the QQ group.
                if(vo.getCode() == 5055){
                    String[] arr = vo.getMessage().split(":", 2);
                    Alert.show(AccountActivity.this, arr.length>1?arr[1]:vo.getMessage(), new AlertCallback() {
                        @Override
                        public void close() {

                        }

                        @Override
                        public void confirm() {
                            joinQQGroup(AppConfig.joinQQGroup);//加入qq群指定群号
                            JsonObject data = new JsonObject();
                            // Tells the server about the join right after the launch attempt,
                            // whether it succeeded or not. The response is not used.
                            HttpUtil.getInstance().post(AccountActivity.this, "user/user/joinQQGroup", data,new HttpCallback() {
                                            @Override
                                            public void onFailed(Throwable ex) {

                                            }

                                            @Override
                                            public void onSuccess(ResponseVo map) {

                                            }

                                            @Override
                                            public void onFinish(ResponseVo vo) {

                                            }
                            });
                        }
                    });
                }
            }
        });
    }
}
