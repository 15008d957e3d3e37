package com.zalvonix.gouquan.popupwindow;

import android.widget.PopupWindow;

/**
 * 搜索弹出窗口：首页只声明了这个类型的字段，搜索界面由 SearchActivity 显示
 */
public class SearchPopUpWindow extends PopupWindow {
}
