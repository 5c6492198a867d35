/*
 * Shows a three-column grid of picked picture paths plus one "add" tile, and limits the count to a
 * maximum read from the view's XML attributes. The adapter's data list is the only state every
 * method reads: an item with an empty path is the add tile, and any other item is a picture.
 * addPicture appends pictures and drops the add tile once the cap is reached. Removing a picture
 * through its remove button puts the tile back at index 0. Taps become a path list and an index
 * for the registered PictureClickListener, and getPictures returns the current paths in grid
 * order.
 */
package com.alrovio.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alrovio.news.R;
import com.alrovio.news.net.api.AgreementUrls;
import com.alrovio.news.util.ImageLoader2;
import com.alrovio.news.util.ToastUtil;
import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraItemView extends FrameLayout {

    private Context context;
    private View rootView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private CameraAdapter adapter;

    private int maxPictureNum;

    public CameraItemView(@NonNull Context context) {
        this(context, null);
    }

    public CameraItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = inflate(context, R.layout.view_camera, this);
        ButterKnife.bind(this, rootView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraItemView);
        // Index 0 is the first attribute of the CameraItemView styleable. When that attribute is
        // absent the cap is Integer.MAX_VALUE, so in practice the add tile is never dropped.
        maxPictureNum = typedArray.getInteger(0, Integer.MAX_VALUE);
        typedArray.recycle();

        Timber.d("mMaxPictureNum--%s", maxPictureNum);
        initRecyclerView();
    }

    private void initRecyclerView() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        List<PictureItem> list = new ArrayList<>();
        // The grid starts with only the add tile, and later code expects it to sit at index 0.
        list.add(new PictureItem(""));
        adapter = new CameraAdapter(list);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> dispatchPictureClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter, view, position));
    }

    private void dispatchPictureClick(BaseQuickAdapter adapter, View view, int position) {
        // The type lets the listener tell an add-tile tap (TYPE_ADD) from a picture tap.
        int itemType = ((PictureItem) adapter.getData().get(position)).getItemType();
        if (listener != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < this.adapter.getData().size(); i++) {
                PictureItem pictureItem = (PictureItem) adapter.getData().get(i);
                if (pictureItem.isPathValid()) {
                    list.add(pictureItem.getPath());
                }
            }
            // While the add tile occupies index 0, the position is shifted down by one so it
            // indexes into the path list; tapping the tile itself reports -1. The last argument is
            // how many more pictures may be picked. Example: with cap 9, the add tile and three
            // pictures, tapping grid index 2 reports position 1 and 6 remaining.
            listener.onPictureClick(itemType, list, hasAddItem() ? position - 1 : position, maxPictureNum - list.size());
        }
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_remove) {
            // Removing a picture frees a slot, so a tile dropped at the cap is reinserted at index
            // 0. This keeps positions aligned with the shift in dispatchPictureClick.
            this.adapter.remove(position);
            if (!hasAddItem() && this.adapter.getData().size() < maxPictureNum) {
                this.adapter.addData(0, new PictureItem(""));
            }
        }
    }

    private PictureClickListener listener;

    public void setOnPictureClick(PictureClickListener listener) {
        this.listener = listener;
    }

    public interface PictureClickListener {
        void onPictureClick(int itemType, List<String> datas, int position, int max);
    }

    public class CameraAdapter extends BaseMultiItemQuickAdapter<PictureItem, BaseViewHolder> {


        public CameraAdapter(List<PictureItem> data) {
            super(data);
            addItemType(PictureItem.TYPE_PICTURE, R.layout.list_item_image);
            addItemType(PictureItem.TYPE_ADD, R.layout.list_item_image_add);
        }

        @Override
        protected void convert(BaseViewHolder helper, PictureItem item) {
            convertPicture(helper, item);
        }

        protected void convertPicture(BaseViewHolder holder, PictureItem item) {
            if (holder.getItemViewType() == PictureItem.TYPE_PICTURE) {
                ImageView imagePoster = holder.getView(R.id.iv_poster);
                ImageLoader2.loadImage(mContext, imagePoster, item.getPath(),true);
            }
            holder.addOnClickListener(R.id.iv_remove);
        }
    }

    /**
     * Grid entry whose view type comes from its path: a null or empty path makes it the add tile,
     * and anything else makes it a picture.
     */
    public class PictureItem implements MultiItemEntity {

        public static final int TYPE_PICTURE = 1;
        public static final int TYPE_ADD = 2;

        private String path;
        private boolean pathValid;

        public PictureItem(String path) {
            this.path = path;
            pathValid = !TextUtils.isEmpty(path);
        }

        public String getPath() {
            return path;
        }

        public boolean isPathValid() {
            return pathValid;
        }

        @Override
        public int getItemType() {
            if (pathValid) {
                return TYPE_PICTURE;
            }
            return TYPE_ADD;
        }
    }

    public void addPictures(List<String> list) {
        if (list == null || list.isEmpty()) return;
        for (String path : list) {
            addPicture(path);
        }
    }

    public void addPicture(String path) {
        File file = new File(path);
        // files above the configured size limit are rejected
        if (file.exists() && file.length() > AgreementUrls.getMaxImageSize()) {
            // The toast tells the user the image file is too large, and the method returns without
            // adding it. The size check runs only for a file that exists, so a path to a missing
            // file passes it.
            ToastUtil.showToastReplace(context,"图片文件过大,不能使用");
            return;
        }
        // An empty path is rejected only here, after the size check.
        if (TextUtils.isEmpty(path)) return;
        adapter.addData(new PictureItem(path));
        // With the add tile at index 0, data size minus one is the picture count. Example: with
        // cap 3, the tile and two pictures, adding a third gives 3, so the tile at index 0 is
        // removed and the grid offers no further add.
        int size = adapter.getData().size() - 1;
        if (size >= maxPictureNum && hasAddItem()) {
            adapter.remove(0);
        }
    }


    /**
     * Scans the data for any add-tile entry; true means the tile is currently shown.
     */
    public boolean hasAddItem() {
        List<PictureItem> datas = adapter.getData();
        boolean flag = false;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getItemType() == PictureItem.TYPE_ADD) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * Collects the paths of picture entries only, skipping the add tile, in display order.
     */
    public List<String> getPictures() {
        List<PictureItem> datas = adapter.getData();
        List<String> results = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            PictureItem item = datas.get(i);
            if (item.getItemType() == PictureItem.TYPE_PICTURE) {
                results.add(item.getPath());
            }
        }
        return results;
    }
}
