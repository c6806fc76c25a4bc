/*
 * Displays a merchant's pictures or comments, one kind per screen as chosen by showType from the
 * launching intent, and fetches them page by page. onCreate reads the merchant id, type and title,
 * resets the lists and starts the first PictureListTask or CommentListTask. As the user nears the
 * bottom, onScrolled starts the next task and clears canLoadMore so only one request is pending at
 * a time. It also appends a footer tagged "foot". Each task's onResult stores the total, advances
 * its page counter, restores canLoadMore, removes that footer and appends new rows to
 * contentLayout, so views accumulate across pages.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.callback.ScrollListener;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.dongyang.widget.MyScrollView;
import com.garrorix.zkxlib.beans.MerchantComment;
import com.garrorix.zkxlib.beans.MerchantCommentAll;
import com.garrorix.zkxlib.beans.MerchantPic;
import com.garrorix.zkxlib.beans.MerchantPicsAll;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家详情页面
 * 
 * showType -1无显示 2评论 3图片
 */
public class MerchantDetailPCActivity extends ExActivity implements ScrollListener
{
    private TextView titleText;
    private LinearLayout contentLayout;
    MyScrollView scrollView;
    
    Dialog loadingDialog;
    View headerView;
    
    /**
     * Every picture received so far; its size compared with picTotal decides whether onScrolled
     * asks for another page.
     */
    ArrayList<MerchantPic> pictures = null;
    /**
     * Number of picture pages loaded; the next request starts at picPage * picRows + 1, so page 0
     * asks from record 1 and page 1 from record 16.
     */
    private int picPage = 0;
    private int picTotal = 0;
    private int picRows = 15;
    
    ArrayList<MerchantComment> comments = null;
    /**
     * Comment pages use a fixed size of 8 in CommentListTask, so after one page the next request
     * starts at record 9.
     */
    private int commentPage = 0;
    private int commentTotal = 0;
    
    int pendingIndex = 0;
    
    String extraText;
    
    int merchantId = -1;// 商家ID
    
    /**
     * Filled by CommentListTask with one map per comment that has an image, holding the comment id
     * and the same thumbnail URL shown in its row.
     */
    ArrayList pictureMaps;
    
    /**
     * Cleared when a scroll-triggered request starts and set again only in a successful onResult,
     * which stops repeated scroll events from launching overlapping requests.
     */
    private boolean canLoadMore = true;
    
    /**
     * Defaults to pictures when the intent gives no type; a value other than 2 or 3 starts no load
     * in onCreate and no paging in onScrolled.
     */
    private int showType = 3;// 2评论3图片
    
    private String showTitle = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_detail_pc);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // getInt yields 0 when "merId" is absent from the extras, replacing the -1 default.
            this.merchantId = extras.getInt("merId");// 商家ID
            
            // 展示类型
            if (extras.containsKey("iShowType"))
                this.showType = extras.getInt("iShowType");
            
            // 显示标题
            if (extras.containsKey("iShowTitle"))
                this.showTitle = extras.getString("iShowTitle");
        }
        
        handler =new BigImageHandler(this);
        
        titleText = (TextView) this.findViewById(R.id.tvTitle);
        titleText.setText(this.showTitle);
        
        contentLayout = (LinearLayout) this.findViewById(R.id.changeLayer);
        // Emptied first because each task only appends its views here.
        contentLayout.removeAllViews();
        
        scrollView = (MyScrollView)this.findViewById(R.id.myScroll);
        scrollView.setScrollViewListener(this);
        
        pictureMaps = new ArrayList();
        
        // 初始化数据
        pictures = new ArrayList<MerchantPic>();
        // Both lists exist before any task starts, since onResult appends to them and onScrolled
        // reads their sizes.
        comments = new ArrayList<MerchantComment>();
        
        // 首页
        if (2 == showType)
            new CommentListTask(this, true).execute();
        else if (3 == showType)
            new PictureListTask(this, true).execute();


    }
    
    /**
     * 滚动到底部附近时加载下一页
     * 
     * @param scrollView
     * @param scrollY
     */
    @Override
    public final void onScrolled(MyScrollView scrollView, int scrollY)
    {
        // The viewport's bottom edge is compared with the content height less 60 pixels. Example:
        // an 800 px view over 2000 px of content triggers at scrollY 1140, since 800 + 1140
        // reaches 1940.
        int bottomY = scrollView.getHeight() + scrollY;
        int sumHeight = scrollView.getContentHeight() - 60;
        
        if (bottomY >= sumHeight)
        {
            if (2 == showType)
            {
                // Loads another page only when no request is pending and fewer comments are held
                // than the server total; the picture branch applies the same rule to pictures and
                // picTotal.
                if (canLoadMore && comments != null && comments.size() < commentTotal)
                {// 加载更多
                    canLoadMore = false;
                    new CommentListTask(this, false).execute();
                    showLoadMoreFooter();
                }
            }
            else if (3 == showType)
            {
                if (canLoadMore && pictures != null && pictures.size() < picTotal)
                {// 加载更多
                    canLoadMore = false;
                    new PictureListTask(this, false).execute();
                    showLoadMoreFooter();
                }
            }
        }
    }
    
    /**
     * 显示加载数据的处理
     */
    private void showLoadMoreFooter()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = (inflater.inflate(R.layout.load_more_footer, null));
        // The tag lets onResult find and remove this footer once the page arrives.
        view.setTag("foot");
        contentLayout.addView(view);
    }
    
    /**
     * 获取图片
     * 
     */
    private final class PictureListTask extends LoadingTask
    {
        /**
         * Fetches one page of picture records for merchantId and lays them out as a three-column
         * grid of square thumbnails.
         */
        public PictureListTask(Activity activity, boolean activityAvailable)
        {
            super(activity, activityAvailable);
        }
        
        @Override
        public final Object doInBackground(Object[] params)
        {
            JsonObject jsonObject = new JsonObject();
            int merID = merchantId;
            long userID = AppNavigator.INSTANCE.getUser().userID;
            int rows = picRows;
            int start = picPage * picRows + 1;
            
            jsonObject.addProperty("userID", userID);
            jsonObject.addProperty("merID", merID);
            jsonObject.addProperty("rows", rows);
            jsonObject.addProperty("start", start);
            
            // Sends the JSON body under the "M.L.3" request name and parses the returned text into
            // MerchantPicsAll, whose code, total, list and msg drive onResult.
            String data = ApiConnector.request("M.L.3", jsonObject.toString());
            MerchantPicsAll merchantPicsAll = JsonHelper.json2Bean(data, MerchantPicsAll.class);
            
            return merchantPicsAll;
        }
        
        @Override
        public final void onResult(Object result)
        {
            MerchantPicsAll merchantPicsAll = (MerchantPicsAll) result;
            
            // Only code 1 is success; otherwise the server msg is toasted when non-empty, else a
            // generic failure text.
            if (merchantPicsAll != null && merchantPicsAll.code == 1)
            {
                picTotal = merchantPicsAll.total;
                // The page counter advances only on success, so a failed page would be requested
                // again from the same start.
                picPage++;
                pictures.addAll(merchantPicsAll.list);
                
                List imgs = merchantPicsAll.list;
                
                MerchantDetailPCActivity.this.canLoadMore = true;
                
                LayoutInflater inflater = LayoutInflater.from(MerchantDetailPCActivity.this);
                
                // Removes the loading footer added by showLoadMoreFooter; on the first page none
                // exists and the lookup returns null.
                LinearLayout linearLayout = (LinearLayout) contentLayout.findViewWithTag("foot");
                if (linearLayout != null)
                    contentLayout.removeView(linearLayout);
                
                int pad = (int) AppNavigator.dpToPx(14);
                
                // Rows are drawn only for showType 3; -1 clears everything, and any other value
                // adds nothing.
                switch (showType)
                {
                    case -1:
                        contentLayout.removeAllViews();
                        break;
                    
                    case 3:// 图片信息
                    {
                        
                        // A total of 0 adds a no-data panel whose add button is hidden.
                        if (picTotal == 0)
                        {
                            View shopLoadingView = inflater.inflate(R.layout.merchant_detail_no_data, null);
                            
                            TextView tvInfo = (TextView) shopLoadingView.findViewById(R.id.tvDis);
                            tvInfo.setText("暂无图片（添加图片，贝壳+1）");
                            
                            TextView textView = (TextView) shopLoadingView.findViewById(R.id.btnAdd);
                            textView.setText("添加图片");
                            textView.setVisibility(View.GONE);
                            
                            contentLayout.addView(shopLoadingView);
                        }
                        
                        // 图片间隔
                        int picPadding = (int) AppNavigator.dpToPx(7);
                        // 分成3份
                        int itemWidth = (AppNavigator.widthPixels - pad * 4) / 3;
                        
                        if (imgs != null && imgs.size() != 0)
                        {
                            int imgCount = imgs.size();
                            // Rounds up so a partial last row is still drawn. Example: 7 images
                            // give 7 / 3 = 2 plus 1 for the remainder, so 3 rows, and the column
                            // loop stops at index 7, leaving the last row with one cell.
                            int rowsCount = imgCount / 3;
                            if (imgCount % 3 != 0)
                                rowsCount += 1;
                            
                            for (int row = 0; row < rowsCount; row++)
                            {
                                LinearLayout layout = new LinearLayout(MerchantDetailPCActivity.this);
                                
                                for (int col = 0; col < 3; col++)
                                {
                                    int index = row * 3 + col;
                                    if (index > imgCount - 1)
                                    {
                                        break;
                                    }
                                    
                                    View itemView = inflater.inflate(R.layout.cell_store_img_loading, null);
                                    ImageView imageView = (ImageView) itemView.findViewById(R.id.storeImg);
                                    // The plain URL is kept as the view tag for picClickListener,
                                    // while the thumbnail loads from the URL with a suffix
                                    // appended.
                                    imageView.setTag(((MerchantPic) imgs.get(index)).url);
                                    
                                    String url = ((MerchantPic) imgs.get(index)).url;
                                    Picasso.with(MerchantDetailPCActivity.this).load(url + "?100").into(imageView);
                                    imageView.setOnClickListener(picClickListener);
                                    
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params.width = itemWidth;
                                    params.height = itemWidth;
                                    
                                    // Outer columns take pad on the screen edge and picPadding
                                    // elsewhere, so a row's margins add to 2 * 14 + 4 * 7 = 56 dp,
                                    // the same as the pad * 4 subtracted when sizing the cells.
                                    if (0 == col)
                                    {
                                        params.setMargins(pad, picPadding, picPadding, picPadding);
                                    }
                                    else if (1 == col)
                                    {
                                        params.setMargins(picPadding, picPadding, picPadding, picPadding);
                                    }
                                    else
                                    {
                                        params.setMargins(picPadding, picPadding, pad, picPadding);
                                    }
                                    
                                    itemView.setLayoutParams(params);
                                    
                                    layout.addView(itemView);
                                }
                                contentLayout.addView(layout);
                            }
                        }
                    }
                        break;
                }
            }
            else if (merchantPicsAll != null && merchantPicsAll.msg != null
                    && merchantPicsAll.msg.length() != 0)
            {
                AppNavigator.showToast(merchantPicsAll.msg);
            }
            else
            {
                AppNavigator.showToast(AppNavigator.INSTANCE.getFormattedString(R.string.load_fail));
            }
        }
    }
    
    /**
     * 获取评论列表信息
     */
    private final class CommentListTask extends LoadingTask
    {
        /**
         * Fetches one page of eight comments for merchantId and appends one row per comment.
         */
        public CommentListTask(Activity activity, boolean activityAvailable)
        {
            super(activity, activityAvailable);
        }
        
        @Override
        public final Object doInBackground(Object[] params)
        {
            JsonObject jsonObject = new JsonObject();
            
            int merchantId = MerchantDetailPCActivity.this.merchantId;
            long userId = AppNavigator.INSTANCE.getUser().userID;
            int rows = 8;
            // One-based start from the pages already loaded: page 0 starts at 1, page 2 at 17.
            int index = commentPage * rows + 1;// 起始位置
            
            jsonObject.addProperty("userID", userId);
            jsonObject.addProperty("merID", merchantId);
            jsonObject.addProperty("rows", rows);
            jsonObject.addProperty("start", index);
            
            String data = ApiConnector.request("M.L.1", jsonObject.toString());
            MerchantCommentAll merchantCommentAll = JsonHelper.json2Bean(data,
                    MerchantCommentAll.class);
            
            return merchantCommentAll;
        }
        
        @Override
        public final void onResult(Object result)
        {
            MerchantCommentAll merchantCommentAll = (MerchantCommentAll) result;
            
            if (merchantCommentAll != null && merchantCommentAll.code == 1)
            {
                // 评论信息
                commentTotal = merchantCommentAll.total;
                commentPage++;
                comments.addAll(merchantCommentAll.list);
                // This local shadows the activity's comments field and holds only the page just
                // received; the field, already extended by addAll, is reached through
                // MerchantDetailPCActivity.this.
                List<MerchantComment> comments = merchantCommentAll.list;
                
                MerchantDetailPCActivity.this.canLoadMore = true;
                
                LayoutInflater inflater = LayoutInflater.from(MerchantDetailPCActivity.this);
                
                LinearLayout linearLayout = (LinearLayout) contentLayout.findViewWithTag("foot");
                if (linearLayout != null)
                    contentLayout.removeView(linearLayout);
                
                int pad = (int) AppNavigator.dpToPx(14);
                
                switch (showType)
                {
                    case -1:
                        contentLayout.removeAllViews();
                        break;
                    
                    case 2:// 评价
                    {
                        
                        // A total of 0 adds a no-data panel; its button gets a click listener but
                        // stays hidden.
                        if (commentTotal == 0)
                        {
                            View shopLoadingView = inflater.inflate(R.layout.merchant_detail_no_data, null);
                            
                            TextView tvInfo = (TextView) shopLoadingView.findViewById(R.id.tvDis);
                            tvInfo.setText("暂无评论（添加评论，贝壳+1）");
                            
                            TextView textView = (TextView) shopLoadingView.findViewById(R.id.btnAdd);
                            textView.setText("添加评论");
                            textView.setOnClickListener(new MerchantAddCommentClickListener(MerchantDetailPCActivity.this));
                            textView.setVisibility(View.GONE);
                            
                            contentLayout.addView(shopLoadingView);
                        }
                        
                        if (comments != null && comments.size() != 0)
                        {
                            int commentCount = comments.size();
                            
                            for (int i = 0; i < commentCount; i++)
                            {
                                View row = inflater.inflate(R.layout.merchant_record_row, null);
                                row.setTag("" + comments.get(i).id);
                                
                                TextView tvUserName = (TextView) row.findViewById(R.id.tvUserName);
                                // Falls back to handNo when the nickname is null or empty.
                                if (comments.get(i).nickname != null && comments.get(i).nickname.length() != 0)
                                {
                                    tvUserName.setText(comments.get(i).nickname);
                                }
                                else
                                {
                                    tvUserName.setText(comments.get(i).handNo);
                                }
                                
                                TextView tvTime = (TextView) row.findViewById(R.id.tvTime);
                                tvTime.setText(comments.get(i).time);
                                
                                TextView tvComment = (TextView) row.findViewById(R.id.tvComment);
                                tvComment.setText(comments.get(i).content);
                                
                                // Rows without an image hide the image area; otherwise only the
                                // first entry of the comma-separated imgUrls is shown, tagged with
                                // the comment id for commentImageClickListener.
                                if (comments.get(i).imgUrls.length() == 0)
                                {
                                    RelativeLayout rlComment = (RelativeLayout) row.findViewById(R.id.rlComment);
                                    rlComment.setVisibility(View.GONE);
                                }
                                else
                                {
                                    String picUrl = comments.get(i).imgUrls.split(",")[0];
                                    
                                    ImageView ivComment = (ImageView) row.findViewById(R.id.ivComment);
                                    
                                    Picasso.with(MerchantDetailPCActivity.this).load(picUrl + "?100")
                                            .into(ivComment);
                                    ivComment.setTag(Integer.valueOf(comments.get(i).id));
                                    ivComment.setOnClickListener(commentImageClickListener);
                                    
                                    Map mapCommentImg = new HashMap();
                                    mapCommentImg.put("id", comments.get(i).id);
                                    mapCommentImg.put("url", picUrl + "?100");
                                    pictureMaps.add(mapCommentImg);
                                }
                                
                                if (comments.get(i).merReply.length() == 0)
                                {
                                    RelativeLayout rlReComment = (RelativeLayout) row.findViewById(R.id.rlReComment);
                                    rlReComment.setVisibility(View.GONE);
                                }
                                else
                                {
                                    TextView tvReComment = (TextView) row.findViewById(R.id.tvReComment);
                                    // Five full-width spaces indent the reply text.
                                    tvReComment.setText("\u3000\u3000\u3000\u3000\u3000" + comments.get(i).merReply);
                                }
                                
                                RatingBar ratingBar = (RatingBar) row.findViewById(R.id.ivGrade);
                                ratingBar.setRating(comments.get(i).star);
                                
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Converts the position within this page into a position across
                                // all loaded comments. Example: after a second page of 8 the field
                                // holds 16, so i = 7 maps to 16 - 8 + 7 = 15; with commentTotal 16
                                // that last row gets a bottom margin of pad.
                                if (MerchantDetailPCActivity.this.comments.size() - commentCount + i == commentTotal - 1)
                                {
                                    params.setMargins(0, 0, 0, pad);
                                }
                                row.setLayoutParams(params);
                                contentLayout.addView(row);
                            }
                        }
                    }
                        break;
                    
                }
            }
            else if (merchantCommentAll != null && merchantCommentAll.msg != null
                    && merchantCommentAll.msg.length() != 0)
            {
                AppNavigator.showToast(merchantCommentAll.msg);
            }
            else
            {
                AppNavigator.showToast(AppNavigator.INSTANCE.getFormattedString(R.string.load_fail));
            }
        }
    }
    
    /**
     * Field initializers run when the activity object is constructed, so both listeners exist
     * before onCreate and before any task attaches them to image views.
     */
    private View.OnClickListener picClickListener = new MerchantPicClickListener(this);
    
    private View.OnClickListener commentImageClickListener = new CommentImageClickListener(this);
    
}
