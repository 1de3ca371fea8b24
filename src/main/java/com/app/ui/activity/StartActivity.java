/*
 * Runs three requests in a chain, each started from the previous success in onSuccess, which
 * dispatches on the API path. The order is login, then config, then the register questions, the
 * last only when the stored gender is 0. Whichever step ends the chain calls openHome, which makes
 * sure a task row exists before opening HomeActivity. Any failure shows the error and closes the
 * launcher without retrying.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.model.PushCfg;
import com.app.model.User;
import com.app.model.db.DBTask;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.LoginResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.yy.util.net.NewHttpResponeCallBack;

/**
 * The launcher: logs in, loads the config and, for a male user, the register questions, then
 * opens the home screen.
 */
public class StartActivity extends YYBaseActivity implements NewHttpResponeCallBack {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a fresh start is no screen restored after a crash
		YYPreferences.getInstance().setAppCrash(false);
		RequestApiData.getInstance().login(LoginResponse.class, this);
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		YYApplication application = YYApplication.getInstance();
		YYPreferences pref = YYPreferences.getInstance();
		// An apiName matching none of these paths is ignored, and the launcher stays open.
		if ("/user/login".equals(apiName)) {
			LoginResponse login = (LoginResponse) object;
			application.setLoginInfo(login);
			User user = login.getUser();
			// Gender and province are stored before the config request, so the later gender check
			// reads this login's value.
			pref.setGender(user.getGender());
			pref.setProvinceId(user.getProvinceId());
			// Example: gender 0 with 25 beans and no monthly plan stores 1, while gender 1 always
			// stores 0 whatever isPay returns.
			pref.setPayBoy(user.getGender() == 0 && Tools.isPay() ? 1 : 0);
			RequestApiData.getInstance().getConfigInfo(GetConfigInfoResponse.class, this);
		} else if ("/setting/getConfigInfo".equals(apiName)) {
			GetConfigInfoResponse config = (GetConfigInfoResponse) object;
			application.setConfigInfo(config);
			PushCfg pushCfg = config.getPushCfg();
			// Without a pushCfg the poll intervals keep their previously stored values or the
			// YYPreferences defaults.
			if (pushCfg != null) {
				pref.setLoopTime(pushCfg.getLoopTime());
				pref.setBgLoopTime(pushCfg.getBgLoopTime());
				pref.setOnlineLoopTime(pushCfg.getOnlineLoopTime());
				pref.setOnlineHeadMenuExpire(pushCfg.getOnlineHeadMenuExpire());
			}
			// 0 is also what is read when no gender was ever saved.
			if (pref.getGender() == 0) {
				RequestApiData.getInstance().getRegisterQA(GetRegisterQAResponse.class, this);
			} else {
				openHome();
			}
		} else if ("/recommend/getRegisterQA".equals(apiName)) {
			application.setRegisterQA((GetRegisterQAResponse) object);
			openHome();
		}
	}

	private void openHome() {
		YouYuanDb db = YouYuanDb.getInstance(this);
		// today's task starts with the first login
		if (db.getTaskState() == null) {
			db.saveTaskState(new DBTask());
		}
		startActivity(new Intent(this, HomeActivity.class));
		// Finishing removes the launcher, so going back from home does not return to it.
		finish();
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		Toast.makeText(this, "请求失败(" + errorNo + ")：" + strMsg, Toast.LENGTH_LONG).show();
		// The launcher closes on the first failed request of the chain.
		finish();
	}
}
