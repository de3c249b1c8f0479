/*
 * Runs a three-gesture game inside a live-room chat list, where each turn is a chat item of
 * message type 4 that carries a gesture index. showGameEntry makes the game button visible; its
 * click passes an opponent version check and a 2-second throttle, then appends an outgoing item.
 * addGameResult appends the opponent's item with their gesture. bindGameItem draws both kinds,
 * playing a looped animation for a new gesture and switching to a static icon 1.5 seconds later.
 * Gesture -1 means not chosen yet and is replaced by a random 0 to 2, which is stored on the item.
 */
package app.chat;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.message.ChatMessageItem;
import app.ui.adapter.LiveRoomMsgAdapter;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoadHelper;
import app.util.ToastUtils2;
import app.util.VersionComparator;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.widget.MaxHeightRecyclerView;

import java.util.List;
import java.util.Random;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public class GameRoomManager {

    private static GameRoomManager instance;
    /**
     * Created on the first random pick and reused afterwards.
     */
    private Random random;
    /**
     * Size of the chat list after the latest append, used to scroll to the newest row.
     */
    private int itemCount = 0;
    private String opponentVersion;
    /**
     * Both arrays are indexed by gesture 0 to 2, in the same order as the cases in
     * showGestureState. One holds the animated drawable for each gesture, the other its static
     * icon.
     */
    private final int[] gestureDrawables = new int[]{R.drawable.tccl_game_cut,R.drawable.tccl_game_hand,R.drawable.tccl_game_clothes};
    private final int[] gestureIcons = new int[]{R.mipmap.tccl_app_game_cut_icon, R.mipmap.tccl_app_game_hand_icon, R.mipmap.tccl_app_game_close_icon};

    private GameRoomManager(){}

    public static GameRoomManager getInstance(){
        if(instance == null){
            synchronized (GameRoomManager.class){
                instance = new GameRoomManager();
            }
        }
        return instance;
    }

    /**
     * A chosen gesture is returned unchanged; -1 becomes a uniform random 0, 1 or 2.
     */
    private synchronized int resolveGesture(int gesture){
        if(gesture!=-1){
            return gesture;
        }
        if(random == null){
            random = new Random();
        }
        return random.nextInt(3);
    }

    private void onGameViewClick(LiveRoomMsgAdapter adapter, List dataList, MaxHeightRecyclerView recyclerView, long friendID,View v){
        // An empty or unset opponent version lets the game start. Only a known version older than
        // the fixed minimum blocks it with a toast.
        if(!TextUtils.isEmpty(opponentVersion) && VersionComparator.compareVersion(opponentVersion,"1.8.30") < 0){
            ToastUtils2.showMessage("对方版本过低，无法参与");
        }else{
            trackGameClick();
            addGameMessage(adapter,dataList,recyclerView,friendID);
        }
    }

    private void setIconResource(ImageView imageView, int i){
        imageView.setImageResource(gestureIcons[i]);
    }

    public void setOpponentVersion(String version){
        opponentVersion = version;
    }

    /**
     * Gestures 0 to 2 show their static icon at once, and -1 starts a random pick with animation.
     * Any other value leaves the image as it is.
     */
    private synchronized void showGestureState(ChatMessageItem messageItem, ImageView gifImageView, int gameResult2){
        switch(gameResult2){
            case 0:
                gifImageView.setImageResource(R.mipmap.tccl_app_game_cut_icon);
                break;
            case 1:
                gifImageView.setImageResource(R.mipmap.tccl_app_game_hand_icon);
                break;
            case 2:
                gifImageView.setImageResource(R.mipmap.tccl_app_game_close_icon);
                break;
            case -1://随机选择手势并播放动画
                playGestureAnimation(ActivityStack.getFragmentActivity(),gifImageView,messageItem,-1);
                break;
        }
    }



    private synchronized void playGestureAnimation(Activity activity,ImageView gifImageView, ChatMessageItem messageItem,int gesture){
        if(activity == null || activity.isFinishing() || gifImageView == null){
            return;
        }
        // The resolved gesture is stored on the item before animating, so a later rebind shows
        // this same result instead of picking again.
        int resolvedGesture = resolveGesture(gesture);
        int gestureDrawable = gestureDrawables[resolvedGesture];
        messageItem.setGesture(resolvedGesture);
        // Clears the old image so a recycled view does not show a previous gesture while the
        // animation loads.
        gifImageView.setImageDrawable(null);
        ImageLoadHelper.loadResourceLooped(activity,gifImageView,gestureDrawable,1);
        // Only outgoing items are written to the message store; received ones keep the gesture
        // that arrived with them.
        if(!messageItem.isReceived()){
            App.Companion.getMessageStore().updateGameGesture(messageItem.getMessageId(),resolvedGesture);
        }
        // After 15*100 = 1500 ms the animation is swapped for the static icon. This happens only
        // if the view's tag still points at this item, so a view rebound to another row in the
        // meantime is left alone.
        ActivityStack.mainHandler.postDelayed(()->{
            if(gifImageView.getTag(R.id.callGameGif) == messageItem){
                this.setIconResource(gifImageView,resolvedGesture);
            }
        },15*100);
    }



    private synchronized void addGameMessage(LiveRoomMsgAdapter adapter, List dataList, MaxHeightRecyclerView recyclerView, long friendID){
        //防止2秒内多次重复点击
        if(CommonUtils.isPressAllowed(2000)){
            ChatMessageItem chatMessage = new ChatMessageItem();
            chatMessage.setMsgType(4);
            chatMessage.setReceived(false);
            chatMessage.setUserId(String.valueOf(friendID));
            // The null check comes after the item is built, so a null list just drops it without
            // touching the adapter.
            if ((dataList) == null) return;
            dataList.add(chatMessage);
            itemCount = dataList.size();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Scrolls to the last position, for example position 4 when the list now holds 5
            // items.
            if (itemCount > 0 && recyclerView != null) recyclerView.scrollToPosition(itemCount - 1);
        }
    }


    private void trackGameClick(){
        // Sex value 0 logs the female event name; any other value logs the male one.
        if(CacheData.INSTANCE.getMSex() == 0){
            AppUtil.trackEvent(ActivityStack.getFragmentActivity(),"click_GameBT_Female_InVedioCall");
        }else{
            AppUtil.trackEvent(ActivityStack.getFragmentActivity(),"click_GameBT_Male_InVedioCall");
        }
    }


    public synchronized void showGameEntry(View gameView,LiveRoomMsgAdapter adapter, List dataList, MaxHeightRecyclerView recyclerView, long friendID){
        if(gameView == null){
            return;
        }
        AppLog.logFlow("设置游戏视图可见");
        gameView.setVisibility(View.VISIBLE);
        // The listener captures this adapter, list and friend id; calling showGameEntry again
        // replaces it with the new ones.
        gameView.setOnClickListener(v -> this.onGameViewClick(adapter,dataList,recyclerView,friendID,v));
    }


    public synchronized void bindGameItem(View gameView,ChatMessageItem messageItem){
        if(gameView == null || messageItem == null){
            return;
        }
        ImageView gifImageView = gameView.findViewById(R.id.callGameGif);
        TextView nameTv = gameView.findViewById(R.id.callGameUserName);
        if(gifImageView != null){
            // Tags the image view with its item, so the delayed icon swap in playGestureAnimation
            // can tell whether the view was recycled.
            gifImageView.setTag(R.id.callGameGif, messageItem);
        }
        int gesture = messageItem.getGesture();
        gameView.getBackground().setAlpha(40);
        gameView.setVisibility(View.VISIBLE);
        boolean isReceive = messageItem.isReceived(); //收到对方消息
        if(isReceive){
            nameTv.setText("对方：");
            nameTv.setTextColor(Color.parseColor("#FFB56C"));
        }else {
            nameTv.setText("我方：");
            nameTv.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // A received gesture animates only once. isGesturePlayed is set first, so rebinding the
        // row shows the static icon instead of replaying.
        if(isReceive && gesture!=-1 && !messageItem.isGesturePlayed()){
            messageItem.setGesturePlayed(true);
            playGestureAnimation(ActivityStack.getFragmentActivity(),gifImageView,messageItem,gesture);
        }else{
            showGestureState(messageItem,gifImageView,gesture);
        }
    }

    /**
     * Appends the opponent's turn with their gesture already set and without the click throttle,
     * so bindGameItem animates it once.
     */
    public synchronized void addGameResult(LiveRoomMsgAdapter adapter, List dataList, MaxHeightRecyclerView recyclerView, int gesture, long myUserID){
        ChatMessageItem chatMessage = new ChatMessageItem();
        chatMessage.setMsgType(4);
        chatMessage.setUserId(String.valueOf(myUserID));
        chatMessage.setGesture(gesture);
        chatMessage.setReceived(true);
        if (dataList == null) return;
        dataList.add(chatMessage);
        itemCount = dataList.size();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (itemCount > 0 && recyclerView != null) recyclerView.scrollToPosition(itemCount - 1);
    }
}
