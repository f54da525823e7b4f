/*
 * Builds and shows a themed modal dialog with an optional title, zero to two buttons, and a body
 * that is a text message, a decorated message, a list or a custom view. Callers chain Builder
 * setters, which mostly just store values, then call create(). create() picks the titled or
 * untitled layout, binds title, buttons and content in that order, and copies the back-handling
 * settings onto a new RequestDialog. The dialog plays its enter animation on dialog_layout in
 * show() and ends itself through Dialog.dismiss when its exit animation finishes. Button clicks
 * are ignored while an animation on dialog_layout is still running, and the negative-button
 * setters act on the built view, so they only work after create().
 */
package com.dortefen.loginsdk.views.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.utils.DensityUtils;
import com.dortefen.loginsdk.utils.ProtocolDialogData;
import com.dortefen.loginsdk.views.TensionInterpolator;

/**
 * 全局对话框
 */
public class RequestDialog extends Dialog implements Animation.AnimationListener {

          /**
           * When true, onBackPressed swallows the back key entirely; it is copied in from the
           * Builder by create().
           */
          private boolean backDisabled;

          /**
           * Loaded once per dialog and reset on each show(); onAnimationEnd compares by identity
           * against this field and exitAnimation to tell which animation finished.
           */
          Animation enterAnimation;

          Animation exitAnimation;


          /**
           * Optional back handler consulted before the default back behaviour; returning true from
           * onBack consumes the press.
           */
          private OnBackListener mBackListener;

          public void setBackListener(OnBackListener mBackListener) {
                    this.mBackListener = mBackListener;
          }


          public RequestDialog(Context context, int theme) {
                    super(context, theme);
                    // Resize mode makes the window shrink above the soft keyboard, so inputs in a
                    // custom view stay visible rather than being covered.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_dialog_enter);
                    enterAnimation.setInterpolator(new TensionInterpolator());
                    // Both animations report to this dialog so onAnimationEnd can react; the enter
                    // animation gets a custom interpolator set here, overriding whatever the
                    // resource defines.
                    enterAnimation.setAnimationListener(this);
                    exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_dialog_out);
                    exitAnimation.setAnimationListener(this);
                    // Constructor default only: Builder.create() overwrites this with its own
                    // flag, which is false unless setCancelableOnTouchOutside(true) was called.
                    setCanceledOnTouchOutside(true);
          }

          public RequestDialog(Context context) {
                    // Theme 0 makes Dialog fall back to the context's default dialog theme.
                    this(context, 0);
          }

          @Override
          public void onBackPressed() {
                    // Back is ignored when disabled, or when the listener returns true from
                    // onBack; the listener is not even asked when backDisabled is set, because the
                    // || short-circuits.
                    if (backDisabled ||
                            (mBackListener != null && mBackListener.onBack())) {
                              return;
                    }
                    super.onBackPressed();
          }

          @Override
          public void show() {
                    // super.show() must run first so the window and dialog_layout exist before the
                    // animation is looked up. When the dialog reports showing, the animation
                    // starts immediately; otherwise it is only attached so it runs once the view
                    // is drawn.
                    super.show();
                    enterAnimation.reset();
                    if (isShowing()) {
                              findViewById(R.id.dialog_layout).startAnimation(enterAnimation);
                    } else {
                              findViewById(R.id.dialog_layout).setAnimation(enterAnimation);
                    }

          }


          @Override
          public void onAnimationEnd(Animation animation) {
                    // Finishing the exit animation is what actually removes the window, via
                    // Dialog.dismiss.
                    if (animation == exitAnimation) {
                              super.dismiss();
                    } else if (animation == enterAnimation) {

                    }
          }

          /**
           * True when dialog_layout has no animation attached or its animation has finished; false
           * while the enter or exit animation is mid-run.
           */
          public boolean isAnimationEnded() {
                    Animation animation = findViewById(R.id.dialog_layout).getAnimation();
                    return animation == null || animation.hasEnded();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }


          /**
           * Collects dialog settings and turns them into a RequestDialog in create(). Zero or null
           * in a field means "leave the layout's default".
           */
          public static class Builder {

                    private Context context;
                    private String title, positiveText, negativeText;
                    private CharSequence message;
                    private int iconId;
                    private View customView, listView;
                    private DialogInterface.OnClickListener positiveListener, negativeListener;
                    private boolean titleFlag;
                    /**
                     * Only compared against Gravity.CENTER_HORIZONTAL in bindTitle; any other
                     * value keeps the layout's own title placement.
                     */
                    private int titleMode;
                    private LayoutInflater mInflater;
                    /**
                     * Applied to the message view only when non-zero.
                     */
                    private int gravity;
                    private ProtocolDialogData messageDecorator;
                    /**
                     * Sizes are in sp; 0 means keep the size from the layout.
                     */
                    private float titleTextSize, messageTextSize, positiveTextSize, negativeTextSize;
                    /**
                     * Only checked for being non-zero; any non-zero value applies the same
                     * LoginSDK_DialogButtonTextStyle appearance.
                     */
                    private int positiveStyle;
                    /**
                     * Defaults to false, so built dialogs are not dismissed by outside taps unless
                     * this is set.
                     */
                    private boolean cancelableOnTouchOutside;
                    private boolean backDisabled;
                    private OnBackListener mBackListener;

                    /**
                     * Assigned only inside bindButtons during create(), so it is null before
                     * create() runs.
                     */
                    private Button negativeButton;

                    public Builder(Context context) {
                              mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                              this.context = context;
                    }

                    /**
                     * Despite the name, sets both the title size and the message size in one call.
                     */
                    public Builder setTitleTextSize(float titleSize, float messageSize) {
                              this.titleTextSize = titleSize;
                              this.messageTextSize = messageSize;
                              return this;
                    }

                    public Builder setButtonTextSizes(float positive, float negative) {
                              this.positiveTextSize = positive;
                              this.negativeTextSize = negative;
                              return this;
                    }

                    public Builder setCancelableOnTouchOutside(boolean cancelable) {
                              this.cancelableOnTouchOutside = cancelable;
                              return this;
                    }

                    public Builder setBackDisabled(boolean backDisabled) {
                              this.backDisabled = backDisabled;
                              return this;
                    }

                    public Builder setMessageDecorator(ProtocolDialogData decorator) {
                              this.messageDecorator = decorator;
                              return this;
                    }

                    public Builder setMessage(CharSequence text) {
                              this.message = text;
                              return this;
                    }

                    /**
                     * The resource is resolved immediately, using the context given to the
                     * constructor.
                     */
                    public Builder setMessageFromResource(int textResId) {
                              this.message = context.getText(textResId);
                              return this;
                    }

                    public Builder setGravity(int gravity) {
                              this.gravity = gravity;
                              return this;
                    }


                    /**
                     * Only sets the title text; titleMode, titleFlag and iconId keep whatever
                     * earlier calls set.
                     */
                    public Builder setTitleFromResource(int textResId) {
                              this.title = context.getString(textResId);
                              return this;
                    }

                    public Builder setTitleText(String title) {
                              // Chains to setTitleWithFlag(title, true), which in turn uses left
                              // gravity and icon id 0.
                              setTitleWithFlag(title, true);
                              return this;
                    }

                    public Builder setTitleWithFlag(String title, boolean titleFlag) {
                              setTitleInfo(title, Gravity.LEFT, titleFlag, 0);
                              return this;
                    }

                    /**
                     * A titleMode of Gravity.CENTER_HORIZONTAL centres the title; other values
                     * leave it in its layout position.
                     */
                    public Builder setTitleInfo(String title, int titleMode, boolean titleFlag, int iconId) {
                              this.title = title;
                              this.titleMode = titleMode;
                              this.titleFlag = titleFlag;
                              this.iconId = iconId;
                              return this;
                    }

                    public Builder setCustomView(View customView) {
                              this.customView = customView;
                              return this;
                    }

                    public Builder setCustomViewFromResource(int layoutResId) {
                              // Inflated with no parent, so layout params from the XML root are
                              // not applied; bindContent later adds it with MATCH_PARENT width and
                              // WRAP_CONTENT height.
                              this.customView = mInflater.inflate(layoutResId, null);
                              return this;
                    }

                    public Builder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
                              this.positiveText = context.getString(textResId);
                              this.positiveListener = listener;
                              return this;
                    }

                    public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
                              this.positiveText = text;
                              this.positiveListener = listener;
                              return this;
                    }

                    /**
                     * The style value only acts as an on/off switch; see positiveStyle.
                     */
                    public Builder setPositiveButtonWithStyle(String text, int style, DialogInterface.OnClickListener listener) {
                              this.positiveText = text;
                              this.positiveStyle = style;
                              this.positiveListener = listener;
                              return this;
                    }

                    public Builder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
                              this.negativeText = context.getString(textResId);
                              this.negativeListener = listener;
                              return this;
                    }

                    public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
                              this.negativeText = text;
                              this.negativeListener = listener;
                              return this;
                    }

                    public Builder setAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
                              // Each call inflates a fresh list layout, replacing any earlier one.
                              // The item click listener is attached only when non-null, so a null
                              // listener leaves rows without click handling.
                              this.listView = mInflater.inflate(R.layout.loginsdk_request_dialog_listview, null);
                              ListView listViewWidget = (ListView) listView.findViewById(R.id.listview);
                              if (listener != null) {
                                        listViewWidget.setOnItemClickListener(listener);
                              }
                              listViewWidget.setAdapter(adapter);
                              return this;
                    }

                    /**
                     * Same as setAdapter, but also fixes the list height from a per-item pixel
                     * height via sizeListView.
                     */
                    public Builder setAdapterWithHeight(BaseAdapter adapter, int heightPerItem, AdapterView.OnItemClickListener listener) {
                              this.listView = mInflater.inflate(R.layout.loginsdk_request_dialog_listview, null);
                              ListView listViewWidget = (ListView) listView.findViewById(R.id.listview);
                              if (listener != null) {
                                        listViewWidget.setOnItemClickListener(listener);
                              }
                              listViewWidget.setAdapter(adapter);
                              this.sizeListView(listViewWidget, heightPerItem);
                              return this;
                    }

                    /**
                     * Sets the list height to count × chooseCount plus one divider between each
                     * pair of rows, capped at wb_dialog_listview_max_height. For example, 3 items
                     * of 48 px with 1 px dividers gives 3×48 + 1×2 = 146 px, unless the cap is
                     * smaller. It does nothing if the view or its adapter is null. chooseCount is
                     * treated as pixels, since the cap from getDimension is in pixels.
                     */
                    public void sizeListView(ListView mListView, int chooseCount) {
                              if (mListView == null) {
                                        return;
                              }

                              Adapter listAdapter = mListView.getAdapter();
                              if (listAdapter == null) {
                                        return;
                              }

                              int totalHeight = (listAdapter.getCount() * chooseCount) + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
                              ViewGroup.LayoutParams params = mListView.getLayoutParams();
                              // Capping keeps long lists scrollable inside a bounded dialog
                              // instead of growing past the screen.
                              params.height = Math.min(totalHeight, (int) context.getResources().getDimension(R.dimen.wb_dialog_listview_max_height));
                              mListView.setLayoutParams(params);
                    }

                    public Builder setBackListener(OnBackListener mBackListener) {
                              this.mBackListener = mBackListener;
                              return this;
                    }


                    /**
                     * Changes the already-built negative button, so it must be called after
                     * create(); before that, negativeButton is null.
                     */
                    public Builder setNegativeText(String negativeText) {
                              this.negativeText = negativeText;
                              this.negativeButton.setText(negativeText);
                              return this;
                    }


                    /**
                     * Like setNegativeText, this needs create() to have run first so
                     * negativeButton is set.
                     */
                    public Builder setNegativeTextColor(int color) {
                              this.negativeButton.setTextColor(color);
                              return this;
                    }




                    @SuppressLint("Override")
                    public RequestDialog create() {
                              // Always uses the LoginSDK_RequestDialog theme, regardless of the
                              // one-argument constructor's default.
                              final RequestDialog dialog = new RequestDialog(context, R.style.LoginSDK_RequestDialog);
                              dialog.backDisabled = backDisabled;
                              // An empty or null title selects the untitled layout. Both layouts
                              // must still contain topPanel with a title child, because bindTitle
                              // looks them up unconditionally.
                              int layoutId = TextUtils.isEmpty(title) ?
                                      R.layout.loginsdk_request_dialog_no_title : R.layout.loginsdk_request_dialog;

                              final View rootView = mInflater.inflate(layoutId, null);
                              dialog.addContentView(rootView, new ViewGroup.LayoutParams(
                                      ViewGroup.LayoutParams.MATCH_PARENT,
                                      ViewGroup.LayoutParams.MATCH_PARENT));

                              // Overrides the constructor's default of true with the builder's
                              // flag.
                              dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);

                              // Buttons are bound before content; bindContent may clear
                              // contentPanel but does not touch buttonPanel, so the order between
                              // them is independent. bindTitle and bindButtons use the same
                              // rootView that is then set as content.
                              bindTitle(rootView);
                              boolean hasButton = bindButtons(dialog, rootView);
                              bindContent(rootView);
                              onBindComplete(rootView, hasButton);
                              // Only forwarded when present, so a null listener leaves the
                              // dialog's default back handling.
                              if(mBackListener != null){
                                        dialog.setBackListener(mBackListener);
                              }
                              dialog.setContentView(rootView);

                              return dialog;
                    }

                    /**
                     * Optionally centres the title in its RelativeLayout parent, applies the sp
                     * size when non-zero, and hides the whole top panel when the title is empty.
                     */
                    private void bindTitle(View rootView) {
                              LinearLayout topPanel = (LinearLayout) rootView.findViewById(R.id.topPanel);
                              TextView titleTV = (TextView) topPanel.findViewById(R.id.title);
                              // Replaces the title's layout params, so any rules from the XML are
                              // dropped in favour of CENTER_IN_PARENT.
                              if (titleMode == Gravity.CENTER_HORIZONTAL) {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        titleTV.setLayoutParams(params);
                              }
                              if (titleTextSize != 0) {
                                        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                              }
                              titleTV.setText(title);
                              // Hiding the panel, not just clearing text, avoids leaving an empty
                              // title strip.
                              if (TextUtils.isEmpty(title)) {
                                        topPanel.setVisibility(View.GONE);
                              }
                    }

                    /**
                     * Returns false only when neither button has text, in which case the whole
                     * button panel is hidden; otherwise it shows each button whose text is set and
                     * hides the other.
                     */
                    private boolean bindButtons(final Dialog dialog, final View rootView) {
                              if (positiveText == null && negativeText == null) {
                                        rootView.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
                                        return false;
                              } else if (positiveText != null && negativeText == null || positiveText == null && negativeText != null) {
                                        rootView.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.dialog_btn_divider).setVisibility(View.GONE);
                              }

                              if (positiveText != null) {
                                        Button button = (Button) rootView.findViewById(R.id.positiveButton);
                                        button.setText(positiveText);
                                        // The text appearance is applied before the explicit size,
                                        // so a non-zero positiveTextSize overrides the
                                        // appearance's size.
                                        if (positiveStyle != 0) {
                                                  button.setTextAppearance(context, R.style.LoginSDK_DialogButtonTextStyle);
                                        }
                                        if (positiveListener != null) {
                                                  // Click handlers do not dismiss the dialog; the
                                                  // listener receives the dialog and BUTTON_POSITIVE
                                                  // and decides what to do.
                                                  button.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                      // Clicks arriving while the enter or exit animation
                                                                      // on dialog_layout is still running are dropped, so
                                                                      // a button cannot fire mid-transition.
                                                                      Animation animation = rootView.findViewById(R.id.dialog_layout).getAnimation();
                                                                      if (animation != null && !animation.hasEnded()) {
                                                                                return;
                                                                      }
                                                                      positiveListener.onClick(dialog,
                                                                              DialogInterface.BUTTON_POSITIVE);
                                                            }
                                                  });
                                        }
                                        if (positiveTextSize != 0) {
                                                  button.setTextSize(TypedValue.COMPLEX_UNIT_SP, positiveTextSize);
                                        }
                              } else {
                                        rootView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
                              }

                              // Kept in the field so setNegativeText and setNegativeTextColor can
                              // change it after create().
                              negativeButton = (Button) rootView.findViewById(R.id.negativeButton);
                              if (negativeText != null) {
                                        negativeButton.setText(negativeText);
                                        if (negativeListener != null) {
                                                  negativeButton.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                      // Same guard as the positive button: ignore taps
                                                                      // until the dialog_layout animation has ended.
                                                                      Animation animation = rootView.findViewById(R.id.dialog_layout).getAnimation();
                                                                      if (animation != null && !animation.hasEnded()) {
                                                                                return;
                                                                      }
                                                                      negativeListener.onClick(dialog,
                                                                              DialogInterface.BUTTON_NEGATIVE);
                                                            }
                                                  });
                                        }
                                        if (negativeTextSize != 0) {
                                                  negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, negativeTextSize);
                                        }
                              } else {
                                        negativeButton.setVisibility(View.GONE);
                              }

                              // Reached whenever at least one button text is non-null.
                              return true;
                    }

                    /**
                     * Fills the body from the first non-null of message, messageDecorator,
                     * listView and customView, in that order; later sources are ignored. The first
                     * two reuse the layout's message view. The last two replace everything in
                     * contentPanel.
                     */
                    private void bindContent(View rootView) {
                              LinearLayout contentPanel = (LinearLayout) rootView.findViewById(R.id.contentPanel);
                              // A plain message wins over the decorator, so setting both means the
                              // decorator's bindView is never called.
                              if (message != null) {
                                        TextView messageView = ((TextView) rootView.findViewById(R.id.message));
                                        messageView.setText(message);
                                        if (messageTextSize != 0) {
                                                  messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize);
                                        }
                                        if (gravity != 0) messageView.setGravity(gravity);
                              } else if (this.messageDecorator != null) {
                                        TextView messageView = ((TextView) rootView.findViewById(R.id.message));
                                        if (messageTextSize != 0) {
                                                  messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize);
                                        }
                                        if (gravity != 0) messageView.setGravity(gravity);
                                        messageDecorator.bindView(messageView);
                              } else if (listView != null) {
                                        // Clearing first removes the layout's default message view
                                        // so only the list is shown.
                                        contentPanel.removeAllViews();
                                        contentPanel.addView(listView, new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT));
                              } else if (customView != null) {
                                        contentPanel.removeAllViews();
                                        // Gives the custom view 20 dp of horizontal padding,
                                        // converted to pixels for the current screen density,
                                        // overwriting any horizontal padding it already had.
                                        int p = DensityUtils.dip2px(context, 20.0F);
                                        customView.setPadding(p, 0, p, 0);
                                        contentPanel.addView(customView, new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT));
                              }
                    }

                    private void onBindComplete(View rootView, boolean hasButtonPanel) {

                    }
          }


}
