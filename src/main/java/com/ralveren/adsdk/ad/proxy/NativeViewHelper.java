/*
 * Helpers for native ad views: swapping a child for an ImageView while keeping its id, size,
 * margins and RelativeLayout rules, emptying containers, making cover views fill their box, sizing
 * the cover box by a ratio once layout gives it a width, picking one of two card layouts at
 * random, filtering fields by a tag list, and removing click listeners. Each method takes a root
 * view and acts on children found by id, so they can be called in any order once the layout is
 * inflated. Several methods catch exceptions and log or drop them instead of throwing; bindAdViews
 * has an empty body here.
 */
package com.ralveren.adsdk.ad.proxy;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elriro.ads.crypto.R;
import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.util.ContextUtils;

import java.util.List;
import java.util.Random;

public class NativeViewHelper {
    /**
     * Eleven field keys fixed at class load; their values come from the decryptor, and subclasses
     * can pass them to isFieldAllowed.
     */
    protected static final String TEXT_KEY_1 = StringDecryptor.decrypt("");
    protected static final String TEXT_KEY_2 = StringDecryptor.decrypt("");
    protected static final String TEXT_KEY_3 = StringDecryptor.decrypt("");
    protected static final String TEXT_KEY_4 = StringDecryptor.decrypt("");
    protected static final String TEXT_KEY_5 = StringDecryptor.decrypt("");
    protected static final String TEXT_KEY_6 = StringDecryptor.decrypt("");
    protected static final String TEXT_KEY_7 = StringDecryptor.decrypt("");
    protected static final String TEXT_KEY_8 = StringDecryptor.decrypt("");
    protected static final String TEXT_KEY_9 = StringDecryptor.decrypt("");
    protected static final String TEXT_KEY_10 = StringDecryptor.decrypt("");
    protected static final String TEXT_KEY_11 = StringDecryptor.decrypt("");

    /**
     * Seeded with the current time, so the layout pickLayoutId returns varies from run to run.
     */
    private Random random = new Random(System.currentTimeMillis());

    protected void replaceWithImageView(View container, String field, int id) {
        try {
            // A missing id gives null, which is not an ImageView, and replaceView then returns
            // without changes; an existing ImageView is left alone.
            View current = container.findViewById(id);
            if (!(current instanceof ImageView)) {
                ImageView imageView = new ImageView(container.getContext());
                replaceView(current, imageView);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    protected void clearChildViews(View container, int id) {
        try {
            View target = container.findViewById(id);
            // Only a ViewGroup is emptied; a plain view or a missing id is ignored.
            if (target instanceof ViewGroup) {
                ((ViewGroup) target).removeAllViews();
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    private void replaceView(View oldView, View newView) {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (oldView == null || newView == null) {
            // 参数无效，直接返回
            return;
        }
        // 新视图沿用旧视图的 ID
        newView.setId(oldView.getId());

        // 获取原视图的布局参数
        ViewGroup.LayoutParams oldParams = oldView.getLayoutParams();

        // 创建新的 RelativeLayout 布局参数并设置宽高
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                oldParams.width, oldParams.height);

        // 保留 margin（如果有）
        if (oldParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams oldMarginParams =
                    (ViewGroup.MarginLayoutParams) oldParams;
            newParams.setMargins(
                    oldMarginParams.leftMargin,
                    oldMarginParams.topMargin,
                    oldMarginParams.rightMargin,
                    oldMarginParams.bottomMargin
            );
        }

        // 复制原视图所有 RelativeLayout 规则（如 addRule）
        if (oldParams instanceof RelativeLayout.LayoutParams) {
            // getRules is indexed by rule verb, so adding each index with its value copies every
            // rule, a 0 value meaning no rule; anchor rules still resolve because the new view
            // keeps the old id.
            int[] rules = ((RelativeLayout.LayoutParams) oldParams).getRules();
            for (int i = 0; i < rules.length; i++) {
                newParams.addRule(i, rules[i]);
            }
        }

        // 获取父布局
        ViewGroup parent = (ViewGroup) oldView.getParent();
        if (parent != null) {
            // Inserting at the old index keeps sibling order; without a parent the new view is
            // never attached.
            int index = parent.indexOfChild(oldView);
            // 删除旧视图
            parent.removeView(oldView);
            // 添加新视图并设置布局参数
            parent.addView(newView, index, newParams);
        }
    }

    protected void adjustCoverLayout(View view, AdSource data) {
        // 参数检查
        if (view == null || data == null || data.getRatio() <= 0) {
            return;
        }

        // The cast to PercentRelativeLayout throws if the view has another type, and these empty
        // catches swallow that with no change made.
        try {
            try {
                // 查找所有需要调整的容器
                PercentRelativeLayout nativeCoverInfo = (PercentRelativeLayout) view.findViewById(R.id.native_cover_info);
                View nativeImageCover = view.findViewById(R.id.native_image_cover);
                View nativeMediaCover = view.findViewById(R.id.native_media_cover);

                // 设置 native_cover_info 的宽高
                if (nativeCoverInfo != null) {
                    if (nativeCoverInfo != null) {
                        ViewGroup.LayoutParams layoutParams = nativeCoverInfo.getLayoutParams();

                        // 确保参数不为null
                        if (layoutParams == null) {
                            // 如果布局参数为null，按所需宽高创建一个新的
                            layoutParams = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ContextUtils.dpToPx(view.getContext(), 50.0F)
                            );
                        } else {
                            // 如果布局参数不为null，只修改需要的属性
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ContextUtils.dpToPx(view.getContext(), 50.0F);
                        }

                        nativeCoverInfo.setLayoutParams(layoutParams);
                    }

                    // 调整 native_image_cover 的大小
                    if (nativeImageCover != null) {
                        ViewGroup.LayoutParams imageParams = nativeImageCover.getLayoutParams();

                        // 检查参数
                        if (imageParams == null) {
                            // 如果为null，创建新的布局参数
                            imageParams = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            );
                        }

                        // Width and height are set even on existing params, so any fixed size from
                        // the layout file is overridden.
                        imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                        nativeImageCover.setLayoutParams(imageParams);
                    }

                    // 调整 native_media_cover 的大小
                    if (nativeMediaCover != null) {
                        ViewGroup.LayoutParams mediaParams = nativeMediaCover.getLayoutParams();

                        if (mediaParams == null) {
                            mediaParams = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            );
                        }

                        mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        mediaParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                        nativeMediaCover.setLayoutParams(mediaParams);
                    }
                }

            } catch (Exception e) {
            }
        } catch (Error error) {
        }
    }

    /**
     * 应用封面比例
     *
     * @param view 主视图
     * @param data 广告数据
     */
    protected void applyCoverRatio(View view, AdSource data) {
        // 参数检查
        if (view == null || data == null || data.getRatio() <= 0) {
            return;
        }
        try {
            // Same gate as adjustCoverLayout; the ratio is applied only to the info container, and
            // only after it has a width.
            PercentRelativeLayout cover = (PercentRelativeLayout) view.findViewById(R.id.native_cover_info);
            if (cover != null) {
                applyAspectRatio(cover, data.getRatio());
            }
        } catch (Exception e) {
            // 捕获并记录异常，确保不会中断应用程序的运行
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        } catch (Error error) {
            // 捕获并记录Error类型异常
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error, error);
        }
    }

    /**
     * 应用固定宽高比 - 宽度铺满，根据比例计算高度
     *
     * @param view       目标视图
     * @param widthRatio 比例参数（公式为：高度 = 宽度 / 比例）
     */
    private void applyAspectRatio(final View view, final double widthRatio) {
        if (view == null) {
            return;
        }

        try {
            // 使用ViewTreeObserver确保在视图布局完成后获取宽度
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                // 获取当前视图宽度
                                int width = view.getWidth();

                                // A layout pass can happen before the view is measured; a zero
                                // width waits for the next pass, and the listener stays registered
                                // until a positive width is seen.
                                if (width > 0) {
                                    // 移除监听器，避免重复回调
                                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    // 高度 = 宽度 / 比例
                                    int height = (int) (width / widthRatio);

                                    // 设置新高度
                                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                    layoutParams.height = height;
                                    // setLayoutParams requests another layout pass, which is one
                                    // more reason the listener is removed before this call.
                                    view.setLayoutParams(layoutParams);

                                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + width + StringDecryptor.decrypt("") + height);
                                }
                            } catch (Exception e) {
                                // 捕获并记录异常，确保不会中断应用程序的运行
                                Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
                            } catch (Error error) {
                                // 捕获并记录Error类型异常
                                Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error, error);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // 捕获并记录异常，确保不会中断应用程序的运行
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        } catch (Error error) {
            // 捕获并记录Error类型异常
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + error, error);
        }
    }
    /**
     * 绑定广告数据到视图组件
     *
     * @param itemView 视图
     * @param data     广告数据
     * @param ids      视图ID管理器
     */
    protected void bindAdViews(View itemView, AdSource data, ViewAttributes ids) {}
    /**
     * 随机选择布局ID
     *
     * @return 布局ID
     */
    protected int pickLayoutId() {
        // Each call picks one of two card layouts with equal odds, so repeated calls for the same
        // ad may differ.
        return random.nextBoolean() ? R.layout.native_card_full : R.layout.native_card_mix;
    }

    /**
     * 检查广告标记是否允许显示
     *
     * @param flag 要检查的标记
     * @param data 广告数据
     * @return 如果标记允许显示返回true，否则返回false
     */
    protected boolean isFieldAllowed(String flag, AdSource data) {
        // An empty or missing tag list allows every field, while a non-empty list acts as a
        // whitelist matched by exact string; null data allows nothing. Example: tags holding two
        // keys allow only those two.
        if (data == null) return false;

        List<String> tagFlags = data.getTags();
        if (tagFlags == null || tagFlags.isEmpty()) return true;

        return tagFlags.contains(flag);
    }

    /**
     * 清除所有视图的点击事件监听器
     *
     * @param ids   视图ID管理器
     * @param group 视图组
     */
    protected void clearClickListeners(ViewAttributes ids, View group) {
        // 参数有效性检查
        if (ids == null || group == null) {
            return;
        }

        // 标题视图
        View titleView = group.findViewById(ids.getTitleViewId());
        if (titleView != null) {
            titleView.setOnClickListener(null);
        }

        // 副标题视图
        View subTitleView = group.findViewById(ids.getSubTitleViewId());
        if (subTitleView != null) {
            subTitleView.setOnClickListener(null);
        }

        // 图标视图
        View iconView = group.findViewById(ids.getIconViewId());
        if (iconView != null) {
            iconView.setOnClickListener(null);
        }

        // 封面图片视图
        View imageCoverView = group.findViewById(ids.getImageCoverViewId());
        if (imageCoverView != null) {
            imageCoverView.setOnClickListener(null);
        }

        // 社交信息视图
        View socialView = group.findViewById(ids.getSocialViewId());
        if (socialView != null) {
            socialView.setOnClickListener(null);
        }

        // 详情视图
        View detailView = group.findViewById(ids.getDetailViewId());
        if (detailView != null) {
            detailView.setOnClickListener(null);
        }

        // 操作按钮视图
        View actionView = group.findViewById(ids.getActionViewId());
        if (actionView != null) {
            actionView.setOnClickListener(null);
        }

        // 广告选择视图
        View adChoicesView = group.findViewById(ids.getAdChoicesViewId());
        if (adChoicesView != null) {
            adChoicesView.setOnClickListener(null);
        }

        // 媒体封面视图
        View mediaCoverView = group.findViewById(ids.getMediaCoverViewId());
        if (mediaCoverView != null) {
            mediaCoverView.setOnClickListener(null);
        }
    }
}
