package cn.qz.on.avatar.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.qz.on.avatar.data.LayoutNode;
import cn.qz.on.avatar.data.PeopleInfo;
import cn.qz.on.avatar.ui.activity.MengActivity;
import cn.qz.on.avatar.ui.fragment.ImageViewFragment;
import cn.qz.on.avatar.ui.fragment.ImageViewTxtFragment;

import java.util.ArrayList;

/**
 * One fragment per tab, made up front and kept, so getItem always gives the fragment of that tab.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    private ArrayList<LayoutNode> layoutList;
    private MengActivity activity;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public ViewPageAdapter(FragmentManager fm, Context context, AdapterView.OnItemClickListener listener, ArrayList<LayoutNode> layoutList) {
        super(fm);
        this.layoutList = layoutList;
        this.activity = (MengActivity) context;
        for (int i = 0; i < layoutList.size(); i++) {
            LayoutNode node = layoutList.get(i);
            if (node.getTitle().contains("text")) {
                fragments.add(ImageViewTxtFragment.newInstance(node.getTips(), i));
            } else {
                fragments.add(ImageViewFragment.newInstance(context, listener, node, i));
            }
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * After the activity is recreated the pager shows the fragments the FragmentManager restored,
     * so the list keeps what is really shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    public Boolean getIsColor(int pos) {
        return layoutList.get(pos).getTips() < 0;
    }

    /**
     * Marks the current part of each image tab, and the colour of the part before each colour tab.
     * The list is not kept.
     */
    public void setSelecteds(ArrayList<PeopleInfo> list) {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof ImageViewFragment) {
                boolean isColor = getIsColor(i);
                int tips = layoutList.get(isColor ? i - 1 : i).getTips();
                PeopleInfo people = null;
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).sencePos == tips) {
                        people = list.get(j);
                    }
                }
                PuzzleViewAdapter adapter = ((ImageViewFragment) fragments.get(i)).getAdapter();
                if (isColor) {
                    adapter.setSelect(people == null ? null : people.colorTo, tips);
                } else {
                    adapter.setSelect(people == null ? null : people.Filename);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds a user background to the background tab.
     */
    public void addBgData(String path) {
        for (int i = 0; i < fragments.size(); i++) {
            if (layoutList.get(i).getTips() == 0) {
                ((ImageViewFragment) fragments.get(i)).addData(activity.getAddedBgNode(layoutList.get(i), path));
            }
        }
    }
}
