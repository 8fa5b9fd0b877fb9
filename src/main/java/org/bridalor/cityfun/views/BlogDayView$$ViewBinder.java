package org.bridalor.cityfun.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.StackView;

/**
 * Binds all eight views by id. A missing id throws while binding.
 */
public class BlogDayView$$ViewBinder<T extends BlogDayView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_blog_day_newest_txt, "field 'fragmentBlogDayNewestTxt'");
        target.fragmentBlogDayNewestTxt = finder.castView(view, R.id.fragment_blog_day_newest_txt, "field 'fragmentBlogDayNewestTxt'");
        view = finder.findRequiredView(source, R.id.fragment_blog_day_stack_view, "field 'fragmentBlogDayStackView'");
        target.fragmentBlogDayStackView = finder.castView(view, R.id.fragment_blog_day_stack_view, "field 'fragmentBlogDayStackView'");
        view = finder.findRequiredView(source, R.id.fragment_blog_day_stack_layout, "field 'fragmentBlogDayStackLayout'");
        target.fragmentBlogDayStackLayout = finder.castView(view, R.id.fragment_blog_day_stack_layout, "field 'fragmentBlogDayStackLayout'");
        view = finder.findRequiredView(source, R.id.fragment_blog_day_title_name, "field 'fragmentBlogDayTitleName'");
        target.fragmentBlogDayTitleName = finder.castView(view, R.id.fragment_blog_day_title_name, "field 'fragmentBlogDayTitleName'");
        view = finder.findRequiredView(source, R.id.fragment_blog_day_history_layout, "field 'fragmentBlogDayHistoryLayout'");
        target.fragmentBlogDayHistoryLayout = finder.castView(view, R.id.fragment_blog_day_history_layout, "field 'fragmentBlogDayHistoryLayout'");
        view = finder.findRequiredView(source, R.id.fragment_blog_day_history_title_layout, "field 'fragmentBlogDayHistoryTitleLayout'");
        target.fragmentBlogDayHistoryTitleLayout = finder.castView(view, R.id.fragment_blog_day_history_title_layout, "field 'fragmentBlogDayHistoryTitleLayout'");
        view = finder.findRequiredView(source, R.id.fragment_blog_day_recycler_view, "field 'fragmentBlogDayRecyclerView'");
        target.fragmentBlogDayRecyclerView = finder.castView(view, R.id.fragment_blog_day_recycler_view, "field 'fragmentBlogDayRecyclerView'");
        view = finder.findRequiredView(source, R.id.fragment_blog_day_ptr_frame, "field 'fragmentBlogDayPtrFrame'");
        target.fragmentBlogDayPtrFrame = finder.castView(view, R.id.fragment_blog_day_ptr_frame, "field 'fragmentBlogDayPtrFrame'");
    }

    /**
     * After unbind, every public method dereferences null fields without checking. None may be
     * called after this point.
     */
    @Override
    public void unbind(T target) {
        target.fragmentBlogDayNewestTxt = null;
        target.fragmentBlogDayStackView = null;
        target.fragmentBlogDayStackLayout = null;
        target.fragmentBlogDayTitleName = null;
        target.fragmentBlogDayHistoryLayout = null;
        target.fragmentBlogDayHistoryTitleLayout = null;
        target.fragmentBlogDayRecyclerView = null;
        target.fragmentBlogDayPtrFrame = null;
    }
}
