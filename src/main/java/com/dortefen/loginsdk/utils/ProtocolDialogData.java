/*
 * Fills a TextView with a tip sentence whose protocol names are clickable links. bindView passes
 * the stored Bundle and tip type to parseCompact, which copies the configured protocol list and,
 * for gateway tips, appends one entry chosen by the Bundle's gateway type. initProtocols then
 * builds the spannable text. Clicking a name opens its page activity when one is set, and
 * otherwise a web view of its link.
 */
package com.dortefen.loginsdk.utils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.UserCommonWebActivity;
import com.dortefen.loginsdk.config.CommonValue;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.ProtocolBean;

import java.util.ArrayList;

public class ProtocolDialogData{
    private static final String TAG = "ProtocolDialogData";
    private Bundle arguments = null;
    /**
     * Compared with LoginProtocolController.GATEWAY_TIPS to decide whether a gateway protocol is
     * appended.
     */
    private int tipType;

    public ProtocolDialogData(Bundle arguments,int tipType) {
        this.arguments = arguments;
        this.tipType = tipType;
    }
    /**
     * Draws its range underlined in a fixed red and routes a click by the bean's fields.
     */
    private static class ProtocolLinkSpan extends ClickableSpan {
        private final ProtocolBean protocolBean;
        private TextView protocolView;

        private ProtocolLinkSpan(TextView view, ProtocolBean protocolBean) {
            this.protocolBean = protocolBean;
            this.protocolView = view;
        }

        @Override
        public void onClick(View widget) {
            if (protocolBean == null) {
                return;
            }
            // A page class takes priority over a link, and the activity is started by its
            // canonical name inside the TextView's own package.
            if (protocolBean.protocolPage != null) {//jump to activity
                String pageClzName = protocolBean.protocolPage.getCanonicalName();
                Intent intent = new Intent();
                intent.setClassName(protocolView.getContext().getPackageName(), pageClzName);
                protocolView.getContext().startActivity(intent);
            } else if (!TextUtils.isEmpty(protocolBean.protocolLink)) {//jump to link
                UserCommonWebActivity.launch(widget.getContext(), protocolBean.protocolName, protocolBean.protocolLink, 1);
            } else {
                LOGGER.d(TAG,"protocolPage is null  or protocolLink is null");
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(Color.parseColor("#FF453A"));
        }
    }

    public void bindView(TextView protocolView) {
        parseCompact(arguments,protocolView,tipType);
    }

    private void parseCompact(Bundle params, TextView protocolView,int tipType) {
        if (params == null || protocolView == null) {
            LOGGER.d(TAG,"params == null || protocolView == null");
            return;
        }
        // A missing key reads as 0, which matches no branch below, so only the configured
        // protocols are shown.
        int gatewayType = params.getInt("com.dortefen:loginsdk:gateway_type");
        String tipStr = CommonValue.getString("PopProtocol1");
        String tipEndStr = CommonValue.getString("PopProtocol2");
        // Working on a copy keeps the gateway entry out of PassportSettings.protocols across
        // repeated binds.
        ArrayList<ProtocolBean> protocols = new ArrayList<>(PassportSettings.protocols);
        if (tipType == LoginProtocolController.GATEWAY_TIPS) {
            //取网关自带协议展示
            try {
                ArrayList<String> protocolNames = new ArrayList<>();
                ArrayList<String> protocolLinks = new ArrayList<>();
                // Types 2, 3 and 1 select the mobileProtocol, unicomProtocol and telecomProtocol
                // name keys together with their URL keys.
                if (gatewayType == 2) {
                    protocolNames.add(CommonValue.getString("mobileProtocol"));
                    protocolLinks.add(CommonValue.getString("mobileUrl"));
                } else if (gatewayType == 3) {
                    protocolNames.add(CommonValue.getString("unicomProtocol"));
                    protocolLinks.add(CommonValue.getString("unicomUrl"));
                } else if (gatewayType == 1) {
                    protocolNames.add(CommonValue.getString("telecomProtocol"));
                    protocolLinks.add(CommonValue.getString("teleconUrl"));
                } else {
                    LOGGER.d(TAG,"parseCompact:gatewayType : " + gatewayType);
                }

                String[] protocolNameArray = protocolNames.toArray(new String[0]);
                String[] protocolLinkArray = protocolLinks.toArray(new String[0]);
                // Names and links are added in pairs, so both arrays have the same length.
                for (int i=0; i<protocolNameArray.length; i++) {
                    ProtocolBean bean = new ProtocolBean();
                    bean.protocolName = protocolNameArray[i];
                    bean.protocolLink = protocolLinkArray[i];
                    protocols.add(bean);
                }
            }catch (Exception e){
                LOGGER.d(TAG,"parseCompact:",e);
            }

        }
        initProtocols(protocolView, tipStr,tipEndStr,protocols);
    }

    private void initProtocols(TextView protocolView,String tipStr,String after,ArrayList<ProtocolBean> params) {
        // Without a tip string or at least one protocol, the view is left unchanged.
        if (protocolView == null || TextUtils.isEmpty(tipStr) || params == null || params.size() <= 0) {
            LOGGER.d(TAG,"initProtocols:Parmas is null");
            return;
        }
        // A transparent highlight means tapping a link shows no selection background.
        protocolView.setHighlightColor(protocolView.getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder content = new SpannableStringBuilder(tipStr);
        int size = params.size();
        for (int i = 0; i < size; i++) {
            // The separator is added before every entry after the first, even one skipped for an
            // empty name: names A, empty, B give A&&B.
            if(i!=0){
                //分隔符
                content.append("&");
            }
            ProtocolBean bean = params.get(i);
            if (TextUtils.isEmpty(bean.protocolName)) {
                continue;
            }
            int start = content.length();
            content.append(bean.protocolName);
            // The span covers exactly the appended name, and exclusive bounds keep text appended
            // later out of it.
            content.setSpan(new ProtocolLinkSpan(protocolView, bean), start, start + bean.protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(!TextUtils.isEmpty(after)){
            content.append(after);
        }

        content.append(" ");
        protocolView.setText(content);
        protocolView.setLinkTextColor(protocolView.getContext().getResources().getColor(R.color.loginsdk_protocol_content_color));
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
