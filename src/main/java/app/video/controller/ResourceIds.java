/*
 * Groups hard-coded integer resource ids by kind into nested holder classes. Views in this package
 * pass them straight to LayoutInflater.inflate and findViewById, so each value must equal the id
 * the packaged resources assign to the matching item; a stale value makes inflate throw
 * Resources.NotFoundException or makes findViewById return null or an unrelated view.
 */
package app.video.controller;

public final class ResourceIds {

    /**
     * Private constructors here and in each nested class keep these constant holders from being
     * instantiated.
     */
    private ResourceIds() {
    }

    public static final class ViewIds {
        private ViewIds() {
        }

        /**
         * Public static final ints are compile-time constants inlined into every class that reads
         * them, so changing a value here needs those classes recompiled too.
         */
        public static final int viewTitle = 2131230915;
        public static final int viewIndicator = 2131230914;
        public static final int viewTime = 2131230884;
        public static final int viewAvatar = 2131230913;
        public static final int viewClose = 2131230869;
        public static final int viewLabel = 2131230851;
        public static final int viewDivider = 2131230888;
        public static final int viewBadge = 2131230883;
        public static final int viewCover = 2131230912;
        public static final int viewCount = 2131230821;
        public static final int viewPrice = 2131230871;
        public static final int viewHeader = 2131230885;
        public static final int viewSubtitle = 2131230911;
        public static final int viewContainer = 2131230887;
        public static final int viewAction = 2131230886;
        public static final int viewIcon = 2131230870;
        public static final int viewFooter = 2131230872;

    }

    public static final class AttrIds {
        private AttrIds() {
        }
        /**
         * A single attribute id, kept apart from view and item ids because attribute ids belong to
         * their own resource type.
         */
        public static final int attrCornerRadius = 2130772001;

    }

    public static final class StringIds {
        private StringIds() {
        }

        public static final int strCancel = 2131689500;
        public static final int strConfirm = 2131689542;
        
    }

    /**
     * Child view ids; ContentButtonView looks up tvContent and btnAction, and ImageTextCardView
     * looks up ivIcon and tvTitle, using these values.
     */
    public static final class ItemIds {
        private ItemIds() {
        }

        public static final int ivIcon = 2131296565;
        public static final int itemHeader = 2131296559;
        public static final int itemPadding = 2131296566;
        public static final int itemPrev = 2131296712;
        public static final int itemSpacer = 2131296560;
        public static final int itemTag = 2131296612;
        public static final int itemOffline = 2131296709;
        public static final int tvContent = 2131296564;
        public static final int itemCheck = 2131296393;
        public static final int itemBorder = 2131296562;
        public static final int itemHint = 2131296400;
        public static final int tvTitle = 2131296568;
        public static final int itemNext = 2131296489;
        public static final int itemError = 2131296508;
        public static final int viewGiftFloat = 2131296621;
        public static final int itemLoading = 2131296579;
        public static final int itemRetry = 2131296711;
        public static final int itemDivider = 2131296558;
        public static final int itemRoot = 2131296614;
        public static final int itemMore = 2131296742;
        public static final int itemEmpty = 2131296710;
        public static final int itemFooter = 2131296561;
        public static final int itemLast = 2131296720;
        public static final int itemSelected = 2131296649;
        public static final int itemBadge = 2131296567;
        public static final int btnAction = 2131296563;
        public static final int itemSecond = 2131296338;
        public static final int itemFirst = 2131296332;
        
    }

    /**
     * layoutContentButton is inflated by ContentButtonView, and layoutImageText is returned from
     * ImageTextCardView.getLayoutResId.
     */
    public static final class LayoutIds {
        private LayoutIds() {
        }

        public static final int layoutContentButton = 2131492960;
        public static final int layoutImageText = 2131492959;
        public static final int layoutItemRow = 2131492958;
        public static final int layoutTitleBar = 2131492961;
        public static final int layoutFragmentDetail = 2131492957;
        
    }

    public static final class ColorIds {
        private ColorIds() {
        }

        public static final int colorAccent = 2131099851;
        public static final int colorDivider = 2131099852;
        public static final int colorPrimary = 2131099853;

    }

}
