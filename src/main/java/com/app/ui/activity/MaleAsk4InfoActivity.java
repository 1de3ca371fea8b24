/*
 * Walks the user through up to five registration questions, each showing a member portrait, a
 * question and a numbered list of answers. Questions come from the register QA response held by
 * the application, and initData takes the next one off mQaList and refills the adapter. Tapping an
 * answer posts it through sendRegQaAnswer, and either reply from that call records the tag,
 * advances mPage and shows the next question, or leaves through onBackPressed after the fifth.
 * Leaving may open a recommended member's space; when no such member exists, onDestroy may open a
 * recommend web page instead.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Answer;
import com.app.model.OtherCfg;
import com.app.model.QaInfo;
import com.app.model.UserBase;
import com.app.model.request.SendRegQaAnswerRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.SendRegQaAnswerResponse;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.RegisterQaGuidanceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.LogUtils;
import com.yy.util.image.ImageUtil;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.LoadingDialog;

import java.util.ArrayList;

public class MaleAsk4InfoActivity extends YYBaseActivity implements NewHttpResponeCallBack {

    /**
     * Number of questions asked; it caps mPage and is the denominator of the "(n/5)" title
     * counter.
     */
    private static final int QA_MEMBER_SIZE = 5;
    private ArrayList<QaInfo> mQaList;
    private YYBaseActivity mContext;
    private ActionBarFragment actionBarFragment;
    private LayoutInflater mInflater;
    private View mHeaderView;
    private ImageView mPortraitIv;
    private TextView mQuestionTv;
    private ListView mListView;
    private MaleAskInfoAdapter mAdapter;
    /**
     * Zero-based index of the current question, so the title and the request both use mPage + 1.
     */
    private int mPage;
    private String memberId;
    private String memberImageUrl;
    private String question;
    /**
     * Tag of the question on screen, sent with the answer and appended to tags once a reply
     * arrives.
     */
    private String tag;
    /**
     * Comma-joined tags of the answered questions, for example "a", then "a,b".
     */
    private String tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.male_ask_4_info_main_layout);
        mContext = this;
        mInflater = LayoutInflater.from(mContext);
        showGuideDialog(0);
        initView();
        initData();
    }

    private void showGuideDialog(int gender) {
        RegisterQaGuidanceDialog dialog = RegisterQaGuidanceDialog.newInstance(gender);
        dialog.show(getSupportFragmentManager());
    }

    private void initView() {
        actionBarFragment = (ActionBarFragment) mContext.getSupportFragmentManager().findFragmentById(
                R.id.male_ask_info_action_bar_fragment);
        // The title starts at "(1/5)" before any question loads; initData rewrites it for each
        // page.
        actionBarFragment.setTitleName(new StringBuilder(getResources().getString(R.string.redn_text_13)).append("(")
                .append(1).append("/").append(QA_MEMBER_SIZE).append(")").toString());
        actionBarFragment.setTitleNameStyle(R.style.male_ask4_title_bar_style);

        mHeaderView = mInflater.inflate(R.layout.male_ask_info_list_header_view, null);
        mPortraitIv = (ImageView) mHeaderView.findViewById(R.id.male_ask_info_portrait_bg_iv);
        mQuestionTv = (TextView) mHeaderView.findViewById(R.id.male_ask_info_question_tv);
        mListView = (ListView) findViewById(R.id.male_ask_info_listview);
        // The header takes list position 0, so answer rows start at position 1 in click callbacks.
        mListView.addHeaderView(mHeaderView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event name uses the one-based page, for example "listItemClick_1" on the
                // first question.
                UmsAgent.onCBtn(mContext, "listItemClick_" + (mPage + 1));
                // parent.getAdapter() is the header-aware wrapper, so position maps straight to
                // the answer; tapping the header yields null, which the check skips.
                Answer answer = (Answer) parent.getAdapter().getItem(position);
                if (answer != null) {
                    sendAnswers(answer.getId());
                }
            }
        });

        mAdapter = new MaleAskInfoAdapter();
        GetRegisterQAResponse registerQA = YYApplication.getInstance().getRegisterQA();
        // The adapter is attached only when register data exists; otherwise mQaList stays null,
        // initData does nothing, and the list shows just the header.
        if (registerQA != null) {
            mQaList = registerQA.getQaList();
            mListView.setAdapter(mAdapter);
        }
    }

    private void initData() {
        QaInfo qaInfo = null;
        // With an empty list, qaInfo stays null, so the previous member, question and tag remain
        // and the adapter keeps its old answers.
        if (mPage < QA_MEMBER_SIZE && mQaList != null) {
            if (mQaList.size() > 0) {
                qaInfo = mQaList.remove(0);
            }

            if (qaInfo != null) {
                memberId = qaInfo.getUid();
                memberImageUrl = qaInfo.getHeadUrl();
                question = qaInfo.getQuestion();
                tag = qaInfo.getTag();
            }

            actionBarFragment.setTitleName(new StringBuilder(getResources().getString(R.string.redn_text_13))
                    .append("(").append(mPage + 1).append("/").append(QA_MEMBER_SIZE).append(")").toString());
            if (!StringUtils.isEmpty(memberImageUrl)) {
                int maxW = (int) ImageUtil.applyDimension(getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 57);
                // Height is width plus a ninth-ish margin by integer division; at density 2, 57dp
                // gives 114 px wide and 114 + 10 = 124 px tall.
                int maxH = maxW + (maxW / 11);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPortraitIv.getLayoutParams();
                // Builds new params only when the view has none; otherwise it resizes the existing
                // ones so their layout rules are kept.
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(maxW, maxH);
                } else {
                    params.width = maxW;
                    params.height = maxH;
                }
                mPortraitIv.setLayoutParams(params);
                if (LogUtils.DEBUG) {
                    LogUtils.d("bindDefaultItem imageLoader.get = maxW " + maxW + ", maxH " + maxH);
                }

                // The default image shows until the loader delivers the portrait at the computed
                // size.
                mPortraitIv.setImageResource(R.drawable.yf_new_ui_image_def_bg);
                mPortraitIv.setTag(memberImageUrl);
                YYApplication.getInstance().getUGCImageLoader().get(memberImageUrl,
                        VolleyUtil.getImageListener(mPortraitIv, false), maxW, maxH, false);
            }

            mQuestionTv.setText(question);
            if (qaInfo != null) {
                mAdapter.setData(qaInfo.getListAnswer());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void sendAnswers(int answerId) {
        // A loading dialog also appears from onResponeStart, which adds the back-cancel handling.
        mContext.showLoadingDialog("正在加载...");
        RequestApiData.getInstance().sendRegQaAnswer(
                new SendRegQaAnswerRequest(tag, answerId, memberId, mPage + 1), SendRegQaAnswerResponse.class, this);
    }

    class MaleAskInfoAdapter extends BaseAdapter {

        /**
         * This list is never null; setData clears and refills it in place, and a null list leaves
         * it empty.
         */
        private ArrayList<Answer> listAnswers = new ArrayList<Answer>();

        @Override
        public int getCount() {
            return listAnswers.size();
        }

        public void setData(ArrayList<Answer> list) {
            listAnswers.clear();
            if (list != null) {
                listAnswers.addAll(list);
            }
        }

        @Override
        public Object getItem(int position) {
            // Positions at or beyond the count return null instead of throwing.
            return listAnswers != null && position < getCount() ? listAnswers.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.male_ask_info_list_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.male_ask_info_item_tv);
                holder.numberView = (TextView) convertView.findViewById(R.id.number_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Answer answer = listAnswers.get(position);
            holder.textView.setText(answer.getText());
            // Answers are numbered from 1 for display.
            holder.numberView.setText(String.valueOf(position + 1));
            return convertView;
        }
    }

    static class ViewHolder {
        TextView textView;
        TextView numberView;
    }

    @Override
    public void onResponeStart(final String apiName) {
        mContext.showLoadingDialog("正在加载...");
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            // Pressing back on the loading dialog cancels the pending task, but only for the two
            // register QA endpoints.
            loadingDialog.setOnBackCancelListener(new LoadingDialog.IOnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/recommend/getRegisterQA".equals(apiName)
                            || "/recommend/sendRegQaAnswer".equals(apiName)) {
                        RequestApiData.getInstance().removeAsyncTask(MaleAsk4InfoActivity.this, apiName);
                    }

                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object object) {
        mContext.dismissLoadingDialog();
        if ("/recommend/sendRegQaAnswer".equals(apiName)) {
            // The first answered tag starts the list; later ones are joined with commas.
            if (StringUtils.isEmpty(tags)) {
                tags = tag;
            } else {
                tags = new StringBuilder(tags).append(",").append(tag).toString();
            }

            // The page advances only after the server replies, so a second tap before then sends
            // the same question number again.
            ++mPage;
            dismissLoadingDialog();
            // After the fifth answer, onBackPressed both routes onward and finishes this screen.
            if (mPage == QA_MEMBER_SIZE) {
                onBackPressed();
            } else {
                initData();
            }
            RequestApiData.getInstance().removeAsyncTask(this, apiName);
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        // A failed answer is handled like a success: the question is counted and the flow moves on
        // rather than retrying.
        if ("/recommend/sendRegQaAnswer".equals(apiName)) {
            if (StringUtils.isEmpty(tags)) {
                tags = tag;
            } else {
                tags = new StringBuilder(tags).append(",").append(tag).toString();
            }

            ++mPage;
            if (mPage == QA_MEMBER_SIZE) {
                onBackPressed();
            } else {
                initData();
            }
        }

        // The dialog is dismissed and the task removed for every endpoint, not just the answer
        // call.
        mContext.dismissLoadingDialog();
        RequestApiData.getInstance().removeAsyncTask(this, apiName);
    }

    @Override
    public void onBackPressed() {
        YYApplication application = YYApplication.getInstance();
        UserBase recUserBase = application.getRecUser();
        // Only a recommended user whose id is non-empty and not "0" gets their member space
        // opened, with the flags MemberSpaceActivity reads; this screen closes either way.
        if (!(recUserBase == null || StringUtils.isEmpty(recUserBase.getId()) || "0".equals(recUserBase.getId()))) {
            Intent intent = new Intent(application, MemberSpaceActivity.class);
            intent.putExtra("userBase", recUserBase);
            intent.putExtra("guang_dian_tong", true);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        YYApplication application = YYApplication.getInstance();
        UserBase recUserBase = application.getRecUser();
        // This is the opposite of the onBackPressed check: with no valid recommended user, a web
        // page is shown instead.
        if (recUserBase == null || StringUtils.isEmpty(recUserBase.getId()) || "0".equals(recUserBase.getId())) {
            String recommendUrl = application.getRecommendUrl();
            if (!StringUtils.isEmpty(recommendUrl)) {
                showWebViewActivity(recommendUrl, "");
                // The application URL is cleared after use so the page opens once, and it takes
                // precedence over the config value.
                application.setRecommendUrl("");
            } else {
                GetConfigInfoResponse response = application.getConfigInfo();
                if (response != null) {
                    OtherCfg otherCfg = response.getOtherCfg();
                    if (otherCfg != null) {
                        String configRecommendUrl = otherCfg.getRecommendUrl();
                        if (!StringUtils.isEmpty(configRecommendUrl)) {
                            showWebViewActivity(configRecommendUrl, "");
                            // The config URL is nulled after opening, so later screens do not show
                            // the same page again.
                            otherCfg.setRecommendUrl(null);
                        }
                    }
                }
            }
        }
        super.onDestroy();
    }
}
