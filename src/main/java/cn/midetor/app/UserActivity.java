/*
 * Shows the signed-in user's profile page: the avatar, nickname, UID, registration date and app
 * version come from the saved session. It also wires up the back arrow, the privacy and agreement
 * entries and the close-account button. onCreate sets the layout first and then calls init and
 * bind, since both look up views in that layout. When AppConfig.isAd is on, a feed ad banner is
 * shown; when it is off, the close-account button is made visible instead.
 */
package cn.midetor.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midetor.alpha.R;
import cn.midetor.base.BaseActivity;
import cn.midetor.base.ResponseVo;
import cn.midetor.base.SessionManager;
import cn.midetor.constant.AppConfig;
import cn.midetor.device.AppInfo;
import cn.midetor.gm.view.FeedAdView;
import cn.midetor.helper.CornerTransform;
import cn.midetor.util.Alert;
import cn.midetor.util.AlertCallback;
import cn.midetor.util.DateUtils;
import cn.midetor.util.HttpCallback;
import cn.midetor.util.HttpUtil;
import cn.midetor.util.UIUtils;
import cn.midetor.util.ViewUtil;
import cn.midetor.vo.UserVo;

import com.bumptech.glide.Glide;

public class UserActivity extends BaseActivity {
    private static final String TAG = "UserActivity";
    /**
     * Created in init and kept for the life of the page; it supplies the UserVo whose fields fill
     * the profile views.
     */
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any findViewById call below, because init, bind and the banner
        // lookup all search this layout.
        setContentView(R.layout.activity_user);
        ImageView backImage = findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init();
        bind();
        // The banner width is the screen width in dp less 75, so a 400 dp wide screen gives 325.
        // The height is fixed at 180. The banner's init runs last, after the code ID, size,
        // background and visibility are set.
        if(AppConfig.isAd){
            FeedAdView banner = findViewById(R.id.mainFeedAd);
            banner.setCodeId(AppConfig.adConfig.getFeed());
            banner.setWidth((int)UIUtils.getScreenWidthDp(UserActivity.this) - 75);
            banner.setHeight(180);
            banner.setBackgroundResource(R.drawable.feed_shape);
            banner.setVisibility(View.VISIBLE);
            banner.init();
        }
    }

    void init() {
        session = new SessionManager(this);
        UserVo user = session.getUser();
        ImageView avatar = findViewById(R.id.avatar);
        // The avatar loads asynchronously and is drawn into the ImageView through a
        // CornerTransform built with 20.
        Glide.with(this).load(user.getAvatar()).transform(new CornerTransform(this, 20)).into(avatar);
        TextView nickname = findViewById(R.id.nickname);
        nickname.setText("昵称：" + user.getNickname());
        TextView uid = findViewById(R.id.uid);
        uid.setText("UID：" + user.getId());
        TextView regDate = findViewById(R.id.regDate);
        // The creation date is shown in yyyy-MM-dd form, which drops any time of day.
        regDate.setText("注册时间：" + DateUtils.format(user.getCreateDate(), "yyyy-MM-dd"));
        TextView version = findViewById(R.id.version);
        version.setText("版本号：" + AppInfo.getVersionName(this));
    }

    void bind() {
        ImageView privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy entry passes 1 to showColumn, and the agreement entry below passes
                // 2.
                showColumn(1);
            }
        });
        ViewUtil.setClickZoomEffect(privacy);
        ImageView agreement = findViewById(R.id.agreement);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColumn(2);
            }
        });
        ViewUtil.setClickZoomEffect(agreement);
        TextView userClose = findViewById(R.id.user_close);
        userClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing needs confirmation. On success, LoginActivity is started with CLEAR_TOP.
                // A failure is told by HttpUtil's toast.
                Alert.show(UserActivity.this, "确认要注销，当前帐号下的所有数据将被清空。", false, new AlertCallback() {
                    @Override
                    public void confirm() {
                        // hideLoading sits in onFinish, not in onSuccess, so the indicator is not
                        // tied to the success path.
                        showLoading();
                        HttpUtil.getInstance().post(UserActivity.this, "/user/user/close", null, new HttpCallback() {
                            @Override
                            public void onSuccess(ResponseVo res) {
                                Intent intent = new Intent(UserActivity.this, LoginActivity.class);
                                // With CLEAR_TOP, if a LoginActivity is already in the task, the
                                // activities above it, this page included, are removed. Otherwise
                                // a new LoginActivity is put on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            @Override
                            public void onFailed(Throwable ex) {

                            }
                            @Override
                            public void onFinish(ResponseVo res) {
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void close() {

                    }
                });
            }
        });
        // The close-account button is made visible only when ads are off; with ads on it keeps the
        // visibility set in the layout.
        if(!AppConfig.isAd) {
            userClose.setVisibility(View.VISIBLE);
        }
    }
}
