/*
 * Builds the theme screen for one LauncherState, passed through fragment arguments by enum name.
 * GREATER gets the ready layout and any other state the instruction layout, whose step 2 text
 * reads as an update for LESS and as an install otherwise. Both layouts place their views at fixed
 * fractions of the real display size. The chosen view's button and the parsed state are kept in
 * fields and returned to BaseThemeFragment through getMainButton and getLauncherState, so both
 * return null until onCreateView has run.
 */
package com.yandex.launcher.externaltheme;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yandex.launcher.externaltheme.ui.BaseThemeFragment;

public class ThemeFragment extends BaseThemeFragment {

  private static final String ARG_LAUNCHER_STATE = "launcher_state";

  private TextView button;
  private LauncherState launcherState;
  private String themeName;

  /**
   * Use this factory rather than the constructor, because onCreateView reads the state from the
   * arguments set here and fails without them.
   */
  static ThemeFragment createInstance(LauncherState launcherState) {
    ThemeFragment fragment = new ThemeFragment();
    fragment.setArguments(packArgs(launcherState));
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    //wrap theme title
    themeName = TextUtils.join("\n", getString(R.string.theme_name).split(" "));

    View result;
    // valueOf throws IllegalArgumentException if the stored name matches no constant, so packArgs
    // and this line must agree on the name.
    launcherState = LauncherState.valueOf(getArguments().getString(ARG_LAUNCHER_STATE));
    // theme ready page
    if (launcherState.equals(LauncherState.GREATER)) {
      result = createReadyView(inflater, container);
    } else {
      result = createNotReadyView(inflater, container, launcherState.equals(LauncherState.LESS));
    }
    this.button = result.findViewById(R.id.button);

    return result;
  }

  /**
   * Main screen when theme is successfully applied.
   */
  private View createReadyView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.fragment_ready, container, false);
    TextView themeTitleView = view.findViewById(R.id.fragment_ready_theme_title);
    View titleView = view.findViewById(R.id.fragment_ready_title);
    button = view.findViewById(R.id.button);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    // Real metrics cover the whole display including system bars, so the fractions below are taken
    // of the full screen, not the app window.
    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

    //theme title
    themeTitleView.setText(themeName);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) themeTitleView.getLayoutParams();
    // Margins are truncated to int: on a 1920-pixel-high display, 1920*0.1953 = 374.976 gives 374,
    // 0.5843 gives 1121, and the button's 0.1 gives 192.
    layoutParams.topMargin = (int) (displayMetrics.heightPixels * 0.1953);
    themeTitleView.setLayoutParams(layoutParams);
    //title
    layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
    layoutParams.topMargin = (int) (displayMetrics.heightPixels * 0.5843);
    titleView.setLayoutParams(layoutParams);
    //button
    layoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
    layoutParams.bottomMargin = (int) (displayMetrics.heightPixels * 0.1000);
    button.setLayoutParams(layoutParams);

    return view;
  }

  /**
   * Page with instruction how to apply theme.
   */
  private View createNotReadyView(LayoutInflater inflater, ViewGroup container, boolean isUpdate) {
    View view = inflater.inflate(R.layout.fragment_not_ready, container, false);
    TextView themeTitleView = view.findViewById(R.id.fragment_not_ready_theme_title);
    View titleView = view.findViewById(R.id.fragment_not_ready_step_1_title);
    View step1View = view.findViewById(R.id.fragment_not_ready_step_1_comment);
    View step2View = view.findViewById(R.id.fragment_not_ready_step_2_comment);
    View step3View = view.findViewById(R.id.fragment_not_ready_step_3_comment);
    button = view.findViewById(R.id.button);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

    //theme title
    themeTitleView.setText(themeName);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) themeTitleView.getLayoutParams();
    layoutParams.topMargin = (int) (displayMetrics.heightPixels * 0.1406);
    themeTitleView.setLayoutParams(layoutParams);
    //title
    layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
    layoutParams.topMargin = (int) (displayMetrics.heightPixels * 0.31880);
    titleView.setLayoutParams(layoutParams);

    RelativeLayout.LayoutParams step1LayoutParams = (RelativeLayout.LayoutParams) step1View.getLayoutParams();
    // Anchors the step 1 comment below its title; the cast requires the parent to be a
    // RelativeLayout and throws ClassCastException otherwise.
    step1LayoutParams.addRule(RelativeLayout.BELOW, R.id.fragment_not_ready_step_1_title);
    step1View.setLayoutParams(step1LayoutParams);
    //step 2
    layoutParams = (ViewGroup.MarginLayoutParams) step2View.getLayoutParams();
    layoutParams.topMargin = (int) (displayMetrics.heightPixels * 0.4938);
    // On a 1080-pixel-wide display, step 2 starts 266 pixels from the left (1080*0.2472 = 266.976)
    // and is 771 pixels wide.
    layoutParams.leftMargin = (int) (displayMetrics.widthPixels * 0.2472);
    layoutParams.width = (int) (displayMetrics.widthPixels * 0.7139);
    step2View.setLayoutParams(layoutParams);

    //step 3
    layoutParams = (ViewGroup.MarginLayoutParams) step3View.getLayoutParams();
    layoutParams.topMargin = (int) (displayMetrics.heightPixels * 0.6453);
    layoutParams.leftMargin = (int) (displayMetrics.widthPixels * 0.1778);
    layoutParams.width = (int) (displayMetrics.widthPixels * 0.5833);
    step3View.setLayoutParams(layoutParams);

    //button
    layoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
    layoutParams.bottomMargin = (int) (displayMetrics.heightPixels * 0.1000);
    button.setLayoutParams(layoutParams);

    // isUpdate is true only for LESS, as chosen in onCreateView.
    int stringId = isUpdate ? R.string.step_2_update : R.string.step_2_install;
    ((TextView) step2View).setText(stringId);

    return view;
  }

  @Override
  protected TextView getMainButton() {
    return button;
  }

  @Override
  protected LauncherState getLauncherState() {
    return launcherState;
  }

  /**
   * Stores the enum by name so it can live in a Bundle; onCreateView reverses it with valueOf.
   */
  protected static Bundle packArgs(LauncherState launcherState) {
    Bundle args = new Bundle();
    args.putString(ARG_LAUNCHER_STATE, launcherState.name());
    return args;
  }
}
