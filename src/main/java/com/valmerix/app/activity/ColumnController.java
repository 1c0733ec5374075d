/*
 * Lets the user sort columns between a "my columns" grid and a "recommended" grid, then saves the
 * chosen set. One request loads every column and splits it into two lists, each shown by its own
 * GridAdapter. In edit mode, tapping a cell moves its item to the other list. A snapshot of the
 * cell flies across the screen to the other grid's last cell. The isMove flag blocks taps while a
 * flight runs. Leaving edit mode sends the ids left in my list to the server.
 */
package com.valmerix.app.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ColumnVo;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnController extends AppController {
    private TextView editFinish;
    private GridView myContainer, recomContainer;
    private GridAdapter myAdapter, recomAdapter;
    private List<ColumnVo> myColumnList, recomColumnList;
    /**
     * isEditing switches tap-to-move on and shows the per-item icons; isMove is true only from the
     * start to the end of a flight animation, and both grids ignore taps while it is set.
     */
    private boolean isEditing, isMove = false;
    /**
     * Index in the my-columns grid whose selected item is drawn in the highlight color; it comes
     * from the launching intent and defaults to 0.
     */
    private int columnSelectIndex;

    public ColumnController(BaseActivity act) {
        super(act);
    }

    @Override
    protected void initView() {
        editFinish = (TextView) currAct.findViewById(R.id.tv_edit_finish);
        myContainer = (GridView) currAct.findViewById(R.id.gv_my_column);
        recomContainer = (GridView) currAct.findViewById(R.id.gv_recom_column);
        initColumnData();
    }

    /**
     * Shows the loading dialog and fetches every column in one request. On success it fills both
     * lists and attaches a new adapter to each grid. On either outcome it closes the dialog.
     */
    private void initColumnData() {
        loadingDialog.show(R.string.loadding);
        columnSelectIndex = currAct.getIntent().getIntExtra("columnSelectIndex", 0);
        ManagerFactory.getUserManager().getAllColumnList(new ICallBack() {
            @Override
            public void onSuccess(Object... param) {
                ResultVo resultVo = (ResultVo) param[0];
                if (resultVo.success) {
                    List<ColumnVo> list = (List<ColumnVo>) param[1];
                    // The lists are created only when still null, so a repeated load appends to
                    // what is already there rather than replacing it.
                    if (myColumnList == null) {
                        myColumnList = new ArrayList<ColumnVo>();
                    }
                    if (recomColumnList == null) {
                        recomColumnList = new ArrayList<ColumnVo>();
                    }
                    // 栏目1与已选栏目放入我的栏目，其余放入推荐栏目
                    for (ColumnVo item : list) {
                        if (item.columnId == 1 || item.isSelected == 1) {
                            myColumnList.add(item);
                        } else {
                            recomColumnList.add(item);
                        }
                    }
                    myAdapter = new GridAdapter(myColumnList);
                    recomAdapter = new GridAdapter(recomColumnList);
                    myContainer.setAdapter(myAdapter);
                    recomContainer.setAdapter(recomAdapter);

                } else {
                    CommLogger.d("-----getAllColumnList::" + resultVo.resultMessage);
                }
                // Runs after both the success and the rejected branch, so a server error also
                // closes the dialog.
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... param) {
                CommLogger.d("-----getAllColumnList::" + param.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        // Close works only outside edit mode; while editing, the tap does nothing, so the screen
        // cannot be left without first pressing finish, which saves.
        if (v.getId() == R.id.ll_close) {
            if (!isEditing) {
                Intent i = new Intent();
                // Result code 1111 goes back to the caller with an empty intent; no column data is
                // passed through it.
                currAct.setResult(1111, i);
                currAct.finishDataActivity();
            }
        } else if (v.getId() == R.id.tv_edit_finish && myAdapter != null) { // 编辑完成
            // The tap is ignored until the columns have loaded. Leaving edit mode is what triggers
            // the save.
            isEditing = !isEditing;
            editFinish.setText(isEditing ? currAct.getString(R.string.finish) : currAct.getString(R.string.edit));
            myAdapter.notifyDataSetChanged();
            if (!isEditing) {
                updateColumn();
            }
        }
    }

    /**
     * Saves the current contents of myColumnList as a comma-joined id string; the result is only
     * logged, and the dialog closes on success, rejection or failure.
     */
    private void updateColumn() {
        loadingDialog.show(R.string.loadding);
        ManagerFactory.getUserManager().saveUserColumn(getCheckedIDs(), new ICallBack() {
            @Override
            public void onSuccess(Object... param) {
                ResultVo resultVo = (ResultVo) param[0];
                if (resultVo.success) {
                    CommLogger.d("-----saveUserColumn::" + "成功");
                } else {
                    CommLogger.d("-----saveUserColumn::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... param) {
                CommLogger.d("-----saveUserColumn::" + param.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });

    }

    @Override
    protected void initEventListener() {
        myContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Moves a tapped item from my grid to the recommended grid; position 0 can never
                // be moved out, and taps during a flight are dropped.
                if (isEditing && position != 0 && !isMove) {
                    final ImageView iconImg = getView(view);
                    int[] startLocation = new int[2];
                    view.getLocationInWindow(startLocation);
                    // The item is appended to the other list and marked unselected before it
                    // leaves this one. The recommended adapter is set to blank its last cell, so
                    // the new slot stays empty until the flight lands.
                    recomColumnList.add(myColumnList.get(position));
                    recomColumnList.get(recomColumnList.size() - 1).isSelected = 0;
                    recomAdapter.setVisible(true);
                    recomAdapter.notifyDataSetChanged();

                    // The 50 ms delay lets the grid lay out the appended cell before its window
                    // position is read as the flight target.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // Child index is last visible minus first visible; for example,
                                // with positions 0 to 7 on screen this reads child 7, the
                                // on-screen view of the last visible item.
                                recomContainer.getChildAt(recomContainer.getLastVisiblePosition() - recomContainer.getFirstVisiblePosition()).getLocationInWindow(endLocation);
                                moveAnim(iconImg, startLocation, endLocation, 0);
                                // The item is removed from my list only after the animation has
                                // started, using the position captured at tap time.
                                myColumnList.remove(position);
                                myAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);
                }
            }
        });
        // A long press enters edit mode without saving. Returning true consumes the event, so no
        // item click follows.
        myContainer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("ssss", "sss");
                isEditing = true;
                editFinish.setText(currAct.getString(R.string.finish));
                myAdapter.notifyDataSetChanged();
                return true;
            }
        });
        recomContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Mirror of the move above, from recommended into my grid with isSelected set to 1
                // and flag 1. Unlike my grid, no position is exempt here.
                if (isEditing && !isMove) {
                    final ImageView iconImg = getView(view);
                    int[] startLocation = new int[2];
                    view.getLocationInWindow(startLocation);
                    myColumnList.add(recomColumnList.get(position));
                    myColumnList.get(myColumnList.size() - 1).isSelected = 1;
                    myAdapter.setVisible(true);
                    myAdapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                myContainer.getChildAt(myContainer.getLastVisiblePosition() - myContainer.getFirstVisiblePosition()).getLocationInWindow(endLocation);
                                moveAnim(iconImg, startLocation, endLocation, 1);
                                recomColumnList.remove(position);
                                recomAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);
                }
            }
        });
    }

    /**
     * Builds a centered TextView sized 60 by 25 dp with 12 sp text, the same sizing GridAdapter
     * applies to each cell's label.
     */
    private TextView getNewTextView() {
        TextView columnTextView = new TextView(currAct);
        columnTextView.setHeight(CommUtils.dp2px(currAct, 25));
        columnTextView.setWidth(CommUtils.dp2px(currAct, 60));
        columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        columnTextView.setGravity(Gravity.CENTER);
        return columnTextView;
    }

    /**
     * Flies startView over the window from start_location to end_location in 300 ms. flag 0 means
     * the target is the recommended grid and flag 1 means my grid; on arrival, that grid's blank
     * placeholder cell is restored.
     */
    private void moveAnim(View startView, int[] start_location, int[] end_location, final int flag) {
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, startView, start_location);
        // Offsets are deltas from the start point. From (40, 300) to (200, 700), the snapshot
        // translates by 160 on x and 400 on y.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(mMoveView, "translationX", end_location[0] - start_location[0]);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(mMoveView, "translationY", end_location[1] - start_location[1]);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(oa1, oa2);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isMove = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the snapshot and then its full-window overlay from the decor view, so no
                // layer is left behind after each flight.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) currAct.getWindow().getDecorView()).removeView(moveViewGroup);
                if (flag == 0) {
                    recomAdapter.setVisible(false);
                    recomAdapter.notifyDataSetChanged();
                } else {
                    myAdapter.setVisible(false);
                    myAdapter.notifyDataSetChanged();
                }
                isMove = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Started after the listener is added, so onAnimationStart marks the move at once.
        set.start();
    }

    /**
     * Adds the snapshot to the overlay and places it at the start point through its left and top
     * margins; the translation animation then moves it from there.
     */
    private View getMoveView(ViewGroup moveViewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        moveViewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);

        return view;
    }

    /**
     * Adds a new full-size LinearLayout to the window's decor view and returns it, giving the
     * snapshot a layer drawn above the grids.
     */
    private ViewGroup getMoveViewGroup() {
        ViewGroup moveViewGroup = (ViewGroup) currAct.getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(currAct);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * Captures the cell's current drawing as a bitmap in a new ImageView. The old cache is
     * destroyed first, so the image reflects the cell as it is now. The bitmap is taken before the
     * cache is turned off again.
     */
    private ImageView getView(View v) {
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(currAct);
        iv.setImageBitmap(cache);
        return iv;
    }


    /**
     * Joins ids in list order and cuts the trailing comma; ids 1, 4 and 7 give "1,4,7," and then
     * "1,4,7".
     */
    private String getCheckedIDs() {
        String str = "";
        for (ColumnVo item : myColumnList) {
            str += item.columnId + ",";
        }
        return str.substring(0, str.length() - 1);
    }


    /**
     * Shows one column list as grid cells. It reads the outer isEditing and columnSelectIndex
     * fields and works directly on the list it is given.
     */
    class GridAdapter extends BaseAdapter {
        private List<ColumnVo> list;
        /**
         * When true, the last cell's label is blanked so it acts as the landing slot of a flight
         * in progress.
         */
        private boolean isVisible;

        public GridAdapter(List<ColumnVo> list) {
            this.list = list;
        }

        public void setVisible(boolean visible) {
            this.isVisible = visible;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(currAct).inflate(R.layout.column_item_act, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_column_item_act);
            viewHolder.textView = (TextView) view.findViewById(R.id.tv_column_item_act);
            viewHolder.textView.setHeight(CommUtils.dp2px(currAct, 25));
            viewHolder.textView.setWidth(CommUtils.dp2px(currAct, 60));
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            viewHolder.textView.setGravity(Gravity.CENTER);
            viewHolder.textView.setText(list.get(position).columnName);
            // Column 1's icon is always hidden. A selected column shows it only in edit mode. Any
            // other cell keeps the visibility set by the inflated layout.
            if (list.get(position).columnId == 1) {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            } else if (list.get(position).isSelected == 1 && isEditing) {
                viewHolder.imageView.setVisibility(list.get(position).isSelected == 1 && isEditing ? View.VISIBLE : View.INVISIBLE);
            }
            Log.i("columnTextView", list.get(position).columnName + list.get(position).columnId);
            // Highlight needs both a selected item and a position equal to columnSelectIndex; with
            // the default 0 this is the first cell if it is selected.
            if (list.get(position).isSelected == 1) { // 我的栏目选中
                if (position == columnSelectIndex) {
                    viewHolder.textView.setTextColor(0xff33b5e5);
                }
            }

            // Only the last position is blanked, which is where the item just appended by a tap
            // sits.
            if ((isVisible) && (position == getCount() - 1)) {
                viewHolder.textView.setText("");
            }
            return view;
        }

        public class ViewHolder {
            public TextView textView;
            public ImageView imageView;
        }
    }
}
