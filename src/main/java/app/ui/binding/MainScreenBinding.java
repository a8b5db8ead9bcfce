/*
 * Holds the views of a large screen built on a ConstraintLayout root: cards, icons, thumbnails, a
 * Facebook login button, a progress bar, rows, a text and thirteen section objects, one of them a
 * recorded-stream item binding. getRoot is the only behaviour. Everything else is references that
 * are passed positionally into the one constructor and stored once, several of them under names
 * that differ from their parameters, so callers must match the long parameter list exactly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import app.ui.items.RecordedStreamItemBinding;

public final class MainScreenBinding implements ViewBinding {
    /**
     * sectionI and sectionJ are plain ConstraintLayouts, unlike the other section fields, and
     * getRoot returns root alone.
     */
    public final ConstraintLayout root, sectionI, sectionJ;
    public final CardSection sectionA;
    public final CardSection sectionB;
    public final TextSection sectionC;
    public final TextSection sectionD;
    public final ButtonSection sectionE;
    public final ImageSection sectionF;
    public final ListSection sectionG;
    public final RecordedStreamItemBinding sectionH;
    public final PanelSection sectionK;
    public final BannerSection sectionL;
    public final HeaderSection sectionM;
    public final OverlaySection sectionN;
    public final FooterSection sectionO;
    public final ProgressBar loadingBar;
    /**
     * Eight of these come from differently named parameters: smallIcon1 to smallIcon5 become
     * iconPrimary to iconQuinary, imageView becomes image, and closeIcon, backIcon and menuIcon
     * come from closeBtn, backBtn and menuBtn.
     */
    public final ImageView image, avatarImage,
            thumbnailLeft, thumbnailCenter,
            thumbnailTop, thumbnailBottom,
            iconPrimary, iconSecondary, iconTertiary, iconQuaternary, iconQuinary,shareIcon,favoriteIcon,flagIcon,callIcon,
            closeIcon, backIcon, menuIcon;
    /**
     * This is typed as the Facebook SDK login widget, so this class depends on that library.
     */
    public final LoginButton facebookLoginButton;
    public final ImageView shareDetailImage;
    public final LinearLayout buttonRow, footerRow, frameLayout5;
    public final TextView textView;

    public final MaterialCardView topCard, middleCard, bottomCard, footerCard, sideCardLeft, sideCardRight,
            actionCard, infoCard, statusCard, detailCard;

    /**
     * The constructor takes fifty-one positional parameters, many of them sharing a type. Swapping
     * two ImageViews such as thumbnailTop and thumbnailBottom, or two MaterialCardViews, still
     * compiles and binds the wrong view. The order follows no field declaration, so check each
     * position.
     */
    public MainScreenBinding(
            ConstraintLayout root,
            ImageView avatarImage,
            MaterialCardView topCard, MaterialCardView middleCard, MaterialCardView bottomCard,
            MaterialCardView footerCard, ConstraintLayout sectionI,
            MaterialCardView sideCardLeft, MaterialCardView sideCardRight,
            MaterialCardView actionCard, ConstraintLayout sectionJ,
            MaterialCardView infoCard, MaterialCardView statusCard, MaterialCardView detailCard,
            ImageView smallIcon1, ImageView smallIcon2, ImageView smallIcon3,
            ImageView smallIcon4, ImageView smallIcon5, LinearLayout buttonBar,
            LoginButton facebookLoginButton, ImageView closeBtn,
            ImageView backBtn, ImageView menuBtn,
            CardSection sectionA, CardSection sectionB,
            TextSection sectionC, TextSection sectionD,
            ButtonSection sectionE, ImageSection sectionF, ListSection sectionG,
            RecordedStreamItemBinding sectionH, PanelSection sectionK,
            BannerSection sectionL, HeaderSection sectionM,
            OverlaySection sectionN, FooterSection sectionO,
            ProgressBar progressIndicator,
            ImageView thumbnailLeft,
            ImageView thumbnailCenter,
            ImageView imageView,
            ImageView thumbnailTop,
            ImageView thumbnailBottom,
            ImageView shareIcon,
            ImageView shareDetailImage, LinearLayout footerRow, TextView textView,
            ImageView favoriteIcon, ImageView callIcon, LinearLayout frameLayout5,
            ImageView flagIcon)
    {
        // The assignments follow the parameter order, and none is checked for null.
        this.root = root;
        this.avatarImage = avatarImage;
        this.topCard = topCard;
        this.middleCard = middleCard;
        this.bottomCard = bottomCard;
        this.footerCard = footerCard;
        this.sectionI = sectionI;
        this.sideCardLeft = sideCardLeft;
        this.sideCardRight = sideCardRight;
        this.actionCard = actionCard;
        this.sectionJ = sectionJ;
        this.infoCard = infoCard;
        this.statusCard = statusCard;
        this.detailCard = detailCard;
        // The icons are mapped in order, so smallIcon3 lands in iconTertiary.
        this.iconPrimary = smallIcon1;
        this.iconSecondary = smallIcon2;
        this.iconTertiary = smallIcon3;
        this.iconQuaternary = smallIcon4;
        this.iconQuinary = smallIcon5;
        // buttonBar is stored as buttonRow.
        this.buttonRow = buttonBar;
        this.facebookLoginButton = facebookLoginButton;
        this.closeIcon = closeBtn;
        this.backIcon = backBtn;
        this.menuIcon = menuBtn;
        this.sectionA = sectionA;
        this.sectionB = sectionB;
        this.sectionC = sectionC;
        this.sectionD = sectionD;
        this.sectionE = sectionE;
        this.sectionF = sectionF;
        this.sectionG = sectionG;
        this.sectionH = sectionH;
        this.sectionK = sectionK;
        this.sectionL = sectionL;
        this.sectionM = sectionM;
        this.sectionN = sectionN;
        this.sectionO = sectionO;
        // progressIndicator is stored as loadingBar, and imageView below becomes image.
        this.loadingBar = progressIndicator;
        this.thumbnailLeft = thumbnailLeft;
        this.thumbnailCenter = thumbnailCenter;
        this.image = imageView;
        this.thumbnailTop = thumbnailTop;
        this.thumbnailBottom = thumbnailBottom;
        this.shareIcon = shareIcon;
        this.shareDetailImage = shareDetailImage;
        this.footerRow = footerRow;
        this.textView = textView;
        this.favoriteIcon = favoriteIcon;
        this.callIcon = callIcon;
        this.frameLayout5 = frameLayout5;
        this.flagIcon = flagIcon;

    }

    @Override
    public View getRoot() {
        return root;
    }
}
