package cn.qz.on.avatar.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.qz.on.avatar.R;
import cn.qz.on.avatar.data.LayoutNode;
import cn.qz.on.avatar.gson.DataNode;
import cn.qz.on.avatar.ui.activity.MengActivity;
import cn.qz.on.avatar.ui.adapter.PuzzleViewAdapter;

import java.util.ArrayList;

/**
 * An image tab or a colour tab (tips below 0): a grid of the tab's cells. The adapter and its data
 * exist from creation, before the pager makes the view.
 */
public class ImageViewFragment extends Fragment {
    private int tips;
    private ArrayList<DataNode> data;
    private PuzzleViewAdapter adapter;
    private AdapterView.OnItemClickListener listener;

    public static ImageViewFragment newInstance(Context context, AdapterView.OnItemClickListener listener, LayoutNode node, int tabPos) {
        ImageViewFragment fragment = new ImageViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("node", node);
        args.putInt("tabPos", tabPos);
        fragment.setArguments(args);
        fragment.init(context, listener);
        return fragment;
    }

    /**
     * The grid data is what MengActivity.getDataImageTab builds for the tab.
     */
    private void init(Context context, AdapterView.OnItemClickListener listener) {
        LayoutNode node = getArguments().getParcelable("node");
        this.listener = listener;
        tips = node.getTips();
        data = ((MengActivity) context).getDataImageTab(node);
        adapter = new PuzzleViewAdapter(context, tips < 0 ? PuzzleViewAdapter.TYPE_COLOR : PuzzleViewAdapter.TYPE_IMAGE,
                getArguments().getInt("tabPos"));
        adapter.setLoadImageList(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the FragmentManager after the activity was recreated: built again for it.
        if (adapter == null) {
            init(getActivity(), (AdapterView.OnItemClickListener) getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_image, container, false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
        return gridView;
    }

    public int getTips() {
        return tips;
    }

    public PuzzleViewAdapter getAdapter() {
        return adapter;
    }

    public void addData(DataNode dataNode) {
        data.add(dataNode);
        adapter.notifyDataSetChanged();
    }
}
