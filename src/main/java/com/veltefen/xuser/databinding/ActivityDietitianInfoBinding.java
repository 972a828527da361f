/*
 * Holds typed references to the views of the activity_dietitian_info layout, so screen code can
 * reach each one without its own findViewById calls. The inflate methods build the layout from its
 * resource and pass the root to bind. bind looks up 38 required children by ID in a fixed order
 * and builds the holder through the private constructor. If any lookup fails, bind stops at that
 * ID and throws a NullPointerException naming its resource, so no holder is ever built with a null
 * field. The root must be a LinearLayout, since bind casts it to that type.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.SwitchButton;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

/**
 * Implements ViewBinding so generic code can get the root through getRoot. Every public field is
 * final and set once, in the constructor, so a view reference never changes for the life of the
 * holder.
 */
public final class ActivityDietitianInfoBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. Its LinearLayout type matches the cast in
     * bind, so changing the layout's root element means changing this type, the getRoot return
     * type and that cast together.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView add;

    @NonNull
    public final RoundedImageView avatar;

    @NonNull
    public final Button btnComplaint;

    @NonNull
    public final Button btnDel;

    /**
     * Typed as the app's own SwitchButton, not a platform widget. If the layout puts a view of
     * another class under this ID, the assignment in bind throws ClassCastException instead of the
     * missing-view exception.
     */
    @NonNull
    public final SwitchButton check;

    @NonNull
    public final RoundedImageView circleImg1;

    @NonNull
    public final RoundedImageView circleImg2;

    @NonNull
    public final RoundedImageView circleImg3;

    @NonNull
    public final TextView comment;

    @NonNull
    public final TextView comment1;

    @NonNull
    public final TextView comment2;

    @NonNull
    public final TextView comment3;

    @NonNull
    public final RoundedImageView commentAvator1;

    @NonNull
    public final RoundedImageView commentAvator2;

    @NonNull
    public final RoundedImageView commentAvator3;

    @NonNull
    public final LinearLayout commentLayout;

    @NonNull
    public final TextView detail;

    @NonNull
    public final TextView dietitianDesc;

    @NonNull
    public final TextView dietitianGrade;

    @NonNull
    public final LinearLayout dietitianPicLayout;

    /**
     * The five star ImageViews are separate fields, not an array, so code that shows a rating has
     * to reach fiveStar1 to fiveStar5 one by one.
     */
    @NonNull
    public final ImageView fiveStar1;

    @NonNull
    public final ImageView fiveStar2;

    @NonNull
    public final ImageView fiveStar3;

    @NonNull
    public final ImageView fiveStar4;

    @NonNull
    public final ImageView fiveStar5;

    @NonNull
    public final TextView fobidStatus;

    @NonNull
    public final LinearLayout ganyuLayout;

    @NonNull
    public final RoundedImageView img1;

    @NonNull
    public final RoundedImageView img2;

    @NonNull
    public final RoundedImageView img3;

    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final TextView myGrade;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView roleSign;

    @NonNull
    public final Button sendBtn;

    @NonNull
    public final Button sendBtn2;

    @NonNull
    public final LinearLayout settingLayout;

    @NonNull
    public final ImageView sexImg;

    /**
     * Private, so the only way to get an instance is through bind, which passes each argument only
     * after its null check. Many parameters share a type, so the argument order in bind must match
     * this list exactly: swapping two TextViews would still compile but bind the wrong views.
     */
    private ActivityDietitianInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView add,
            @NonNull RoundedImageView avatar, @NonNull Button btnComplaint, @NonNull Button btnDel,
            @NonNull SwitchButton check, @NonNull RoundedImageView circleImg1, @NonNull RoundedImageView circleImg2,
            @NonNull RoundedImageView circleImg3, @NonNull TextView comment, @NonNull TextView comment1,
            @NonNull TextView comment2, @NonNull TextView comment3, @NonNull RoundedImageView commentAvator1,
            @NonNull RoundedImageView commentAvator2, @NonNull RoundedImageView commentAvator3,
            @NonNull LinearLayout commentLayout, @NonNull TextView detail, @NonNull TextView dietitianDesc,
            @NonNull TextView dietitianGrade, @NonNull LinearLayout dietitianPicLayout,
            @NonNull ImageView fiveStar1, @NonNull ImageView fiveStar2, @NonNull ImageView fiveStar3,
            @NonNull ImageView fiveStar4, @NonNull ImageView fiveStar5, @NonNull TextView fobidStatus,
            @NonNull LinearLayout ganyuLayout, @NonNull RoundedImageView img1, @NonNull RoundedImageView img2,
            @NonNull RoundedImageView img3, @NonNull LinearLayout linearLayout1, @NonNull TextView myGrade,
            @NonNull TextView name, @NonNull ImageView roleSign, @NonNull Button sendBtn,
            @NonNull Button sendBtn2, @NonNull LinearLayout settingLayout, @NonNull ImageView sexImg) {
        // Plain assignments with no checks of their own, because bind has already ruled out null
        // for every argument.
        this.rootView = rootView;
        this.add = add;
        this.avatar = avatar;
        this.btnComplaint = btnComplaint;
        this.btnDel = btnDel;
        this.check = check;
        this.circleImg1 = circleImg1;
        this.circleImg2 = circleImg2;
        this.circleImg3 = circleImg3;
        this.comment = comment;
        this.comment1 = comment1;
        this.comment2 = comment2;
        this.comment3 = comment3;
        this.commentAvator1 = commentAvator1;
        this.commentAvator2 = commentAvator2;
        this.commentAvator3 = commentAvator3;
        this.commentLayout = commentLayout;
        this.detail = detail;
        this.dietitianDesc = dietitianDesc;
        this.dietitianGrade = dietitianGrade;
        this.dietitianPicLayout = dietitianPicLayout;
        this.fiveStar1 = fiveStar1;
        this.fiveStar2 = fiveStar2;
        this.fiveStar3 = fiveStar3;
        this.fiveStar4 = fiveStar4;
        this.fiveStar5 = fiveStar5;
        this.fobidStatus = fobidStatus;
        this.ganyuLayout = ganyuLayout;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.linearLayout1 = linearLayout1;
        this.myGrade = myGrade;
        this.name = name;
        this.roleSign = roleSign;
        this.sendBtn = sendBtn;
        this.sendBtn2 = sendBtn2;
        this.settingLayout = settingLayout;
        this.sexImg = sexImg;
    }

    /**
     * Returns the same view that bind received, narrowed to LinearLayout, so callers can use it
     * directly, for example with setContentView.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. With a null parent, LayoutInflater has nothing to
     * build layout params from, so the root's layout size attributes only take effect once it is
     * added to a container.
     */
    @NonNull
    public static ActivityDietitianInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDietitianInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attaching, even when the caller asked to attach, so that inflate
        // returns the layout root rather than the parent. The parent is still passed so the root
        // gets layout params generated for that parent.
        View root = inflater.inflate(R.layout.activity_dietitian_info, parent, false);
        // Attaching is done by hand here. A true attachToParent with a null parent makes addView
        // throw NullPointerException, so callers that attach must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding the freshly inflated root means every lookup in bind searches only this new
        // hierarchy, whether or not it was attached.
        return bind(root);
    }

    /**
     * Can also be called on a view inflated elsewhere. rootView must be a LinearLayout that
     * contains every ID looked up below; otherwise bind throws NullPointerException for a missing
     * ID or ClassCastException at the cast.
     */
    @NonNull
    public static ActivityDietitianInfoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A failed lookup uses break to jump past the block to the shared error code after it,
        // while id keeps the last ID tried. The return at the end of the block is the only normal
        // way out of the method.
        missingId: {
            // Lookups run in field order and stop at the first failure, so only one missing ID is
            // reported. For example, if both add and avatar were absent, the message would name
            // add.
            id = R.id.add;
            // findChildViewById returns null when no view under rootView has this ID, and the
            // check below turns that null into the break.
            TextView add = ViewBindings.findChildViewById(rootView, id);
            if (add == null) {
                break missingId;
            }

            id = R.id.avatar;
            RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.btnComplaint;
            Button btnComplaint = ViewBindings.findChildViewById(rootView, id);
            if (btnComplaint == null) {
                break missingId;
            }

            id = R.id.btnDel;
            Button btnDel = ViewBindings.findChildViewById(rootView, id);
            if (btnDel == null) {
                break missingId;
            }

            id = R.id.check;
            SwitchButton check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.circle_img1;
            RoundedImageView circleImg1 = ViewBindings.findChildViewById(rootView, id);
            if (circleImg1 == null) {
                break missingId;
            }

            id = R.id.circle_img2;
            RoundedImageView circleImg2 = ViewBindings.findChildViewById(rootView, id);
            if (circleImg2 == null) {
                break missingId;
            }

            id = R.id.circle_img3;
            RoundedImageView circleImg3 = ViewBindings.findChildViewById(rootView, id);
            if (circleImg3 == null) {
                break missingId;
            }

            id = R.id.comment;
            TextView comment = ViewBindings.findChildViewById(rootView, id);
            if (comment == null) {
                break missingId;
            }

            id = R.id.comment_1;
            TextView comment1 = ViewBindings.findChildViewById(rootView, id);
            if (comment1 == null) {
                break missingId;
            }

            id = R.id.comment_2;
            TextView comment2 = ViewBindings.findChildViewById(rootView, id);
            if (comment2 == null) {
                break missingId;
            }

            id = R.id.comment_3;
            TextView comment3 = ViewBindings.findChildViewById(rootView, id);
            if (comment3 == null) {
                break missingId;
            }

            id = R.id.comment_avator_1;
            RoundedImageView commentAvator1 = ViewBindings.findChildViewById(rootView, id);
            if (commentAvator1 == null) {
                break missingId;
            }

            id = R.id.comment_avator_2;
            RoundedImageView commentAvator2 = ViewBindings.findChildViewById(rootView, id);
            if (commentAvator2 == null) {
                break missingId;
            }

            id = R.id.comment_avator_3;
            RoundedImageView commentAvator3 = ViewBindings.findChildViewById(rootView, id);
            if (commentAvator3 == null) {
                break missingId;
            }

            // The resource ID keeps its capital L as comment_Layout while the field is
            // commentLayout. Renaming the ID in the layout means changing this line too, or the
            // build no longer finds R.id.comment_Layout.
            id = R.id.comment_Layout;
            LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentLayout == null) {
                break missingId;
            }

            id = R.id.detail;
            TextView detail = ViewBindings.findChildViewById(rootView, id);
            if (detail == null) {
                break missingId;
            }

            id = R.id.dietitian_desc;
            TextView dietitianDesc = ViewBindings.findChildViewById(rootView, id);
            if (dietitianDesc == null) {
                break missingId;
            }

            id = R.id.dietitian_grade;
            TextView dietitianGrade = ViewBindings.findChildViewById(rootView, id);
            if (dietitianGrade == null) {
                break missingId;
            }

            id = R.id.dietitian_pic_layout;
            LinearLayout dietitianPicLayout = ViewBindings.findChildViewById(rootView, id);
            if (dietitianPicLayout == null) {
                break missingId;
            }

            id = R.id.five_star_1;
            ImageView fiveStar1 = ViewBindings.findChildViewById(rootView, id);
            if (fiveStar1 == null) {
                break missingId;
            }

            id = R.id.five_star_2;
            ImageView fiveStar2 = ViewBindings.findChildViewById(rootView, id);
            if (fiveStar2 == null) {
                break missingId;
            }

            id = R.id.five_star_3;
            ImageView fiveStar3 = ViewBindings.findChildViewById(rootView, id);
            if (fiveStar3 == null) {
                break missingId;
            }

            id = R.id.five_star_4;
            ImageView fiveStar4 = ViewBindings.findChildViewById(rootView, id);
            if (fiveStar4 == null) {
                break missingId;
            }

            id = R.id.five_star_5;
            ImageView fiveStar5 = ViewBindings.findChildViewById(rootView, id);
            if (fiveStar5 == null) {
                break missingId;
            }

            id = R.id.fobidStatus;
            TextView fobidStatus = ViewBindings.findChildViewById(rootView, id);
            if (fobidStatus == null) {
                break missingId;
            }

            id = R.id.ganyuLayout;
            LinearLayout ganyuLayout = ViewBindings.findChildViewById(rootView, id);
            if (ganyuLayout == null) {
                break missingId;
            }

            id = R.id.img1;
            RoundedImageView img1 = ViewBindings.findChildViewById(rootView, id);
            if (img1 == null) {
                break missingId;
            }

            id = R.id.img2;
            RoundedImageView img2 = ViewBindings.findChildViewById(rootView, id);
            if (img2 == null) {
                break missingId;
            }

            id = R.id.img3;
            RoundedImageView img3 = ViewBindings.findChildViewById(rootView, id);
            if (img3 == null) {
                break missingId;
            }

            id = R.id.linearLayout1;
            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }

            id = R.id.my_grade;
            TextView myGrade = ViewBindings.findChildViewById(rootView, id);
            if (myGrade == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.roleSign;
            ImageView roleSign = ViewBindings.findChildViewById(rootView, id);
            if (roleSign == null) {
                break missingId;
            }

            id = R.id.sendBtn;
            Button sendBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendBtn == null) {
                break missingId;
            }

            id = R.id.sendBtn2;
            Button sendBtn2 = ViewBindings.findChildViewById(rootView, id);
            if (sendBtn2 == null) {
                break missingId;
            }

            id = R.id.setting_layout;
            LinearLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
            if (settingLayout == null) {
                break missingId;
            }

            id = R.id.sexImg;
            ImageView sexImg = ViewBindings.findChildViewById(rootView, id);
            if (sexImg == null) {
                break missingId;
            }

            // Reached only when all 38 lookups found a view. The root is checked against
            // LinearLayout only here, so a root of another type fails with ClassCastException even
            // after every ID was found.
            return new ActivityDietitianInfoBinding((LinearLayout) rootView, add, avatar, btnComplaint,
                    btnDel, check, circleImg1, circleImg2, circleImg3, comment, comment1, comment2,
                    comment3, commentAvator1, commentAvator2, commentAvator3, commentLayout, detail,
                    dietitianDesc, dietitianGrade, dietitianPicLayout, fiveStar1, fiveStar2, fiveStar3,
                    fiveStar4, fiveStar5, fobidStatus, ganyuLayout, img1, img2, img3, linearLayout1,
                    myGrade, name, roleSign, sendBtn, sendBtn2, settingLayout, sexImg);
        }
        // id still holds the value set just before the failed lookup. getResourceName turns it
        // into a readable name of the form package:type/entry, so a missing add view gives a name
        // ending in id/add.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so callers never get a partly bound holder. The local
        // string missingId does not clash with the block label of the same name, because Java
        // keeps labels in a separate namespace.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
