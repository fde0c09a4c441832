/*
 * Runs one process group of actions, repeating the list repeatCount times, and runs a nested
 * sub-group by starting a fresh tool over that sub-group's actions. runCurrentAction handles the
 * step at currentIndex. Each step hands on to the next asynchronously, through a Handler post, a
 * CountDownTimer or a callback from a child tool, so control re-enters runCurrentAction instead of
 * looping. The static isStopped and isSkipping flags are shared by every tool instance and checked
 * at each hop. The owner's listener gets processFinish when all passes end, on stop, or when
 * AutoAccessibilityService.instance2 is null, and gets matchFailed for indices outside this
 * group's range.
 */
package com.zalvabex.fastlaunch.mvp.utils;

import android.accessibilityservice.AccessibilityService;
import android.os.CountDownTimer;

import com.zalvabex.fastlaunch.app.service.AutoAccessibilityService;
import com.zalvabex.fastlaunch.app.service.BaseAccessibilityService;
import com.zalvabex.fastlaunch.mvp.model.entity.action.ProcessActionListener;
import com.zalvabex.fastlaunch.mvp.model.entity.action.ProcessBaseAction;
import com.zalvabex.fastlaunch.mvp.model.entity.action.ProcessGroupAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 用于单个流程组的运行、停止工具
 *
 */

public class ProcessGroupRunTool {

    /*总循环次数*/
    public long repeatCount;
    /*当前已循环次数*/
    public int loopCount;
    /*全局控制组运行*/
    public static boolean isStopped;
    //全局控制跳过当前动作
    public static boolean isSkipping;
    /*当前运行到的动作下标*/
    public int currentIndex;
    /*用于记录当前流程组、子流程组开始或结束动作下标*/
    public int groupStartIndex;
    /**
     * These are inclusive processIndex bounds of this group. The listeners' matchFailed passes any
     * index outside [groupStartIndex, groupEndIndex] up to this tool's own listener.
     */
    public int groupEndIndex;
    /*原始流程组动作List*/
    public List<ProcessBaseAction> actions;
    /**
     * An action whose processIndex is a key here, other than this group's own start index,
     * launches that entry as a sub-group.
     */
    public Map<Integer,ProcessGroupAction> groupActions;
    public ProcessGroupAction groupAction;
    public ProcessActionListener listener;
    public Random random=new Random();
    /**
     * Used only for delays of 2000 ms or more. It is cancelled and set to null on stop so it
     * cannot resume the run afterwards.
     */
    public CountDownTimer countDownTimer;

    public ProcessGroupRunTool(Map<Integer, ProcessGroupAction> groupActions, ProcessGroupAction groupAction, List<ProcessBaseAction> actions, ProcessActionListener listener) {
        this.groupActions = groupActions;
        this.groupAction=groupAction;
        this.actions = actions;
        this.listener = listener;
        // repeatCount comes from the group's times, and loopCount counts finished passes. With
        // times 0, startNextLoop finishes at once without running any action.
        repeatCount=groupAction.times;
        groupStartIndex=groupAction.startIndex;
        groupEndIndex=groupAction.endIndex;
        loopCount=0;
    }

    /*自动运行，内部已循环*/
    public void runCurrentAction(){
        if(isStopped){
            //优先判断是否手动暂停或停止脚本
            if(countDownTimer!=null){
                countDownTimer.cancel();
                countDownTimer=null;
            }
            listener.processFinish();
            return;
        }
        // Every action of this pass is done. For example, with times 3 loopCount reaches 3 after
        // the third pass, and startNextLoop then reports finish instead of restarting.
        if(currentIndex>=actions.size()){
            //运行到最后，循环次数+1并开始下一轮
            loopCount++;
            startNextLoop();
            return;
        }
        ProcessBaseAction action=actions.get(currentIndex);
        // The delay is chosen as follows: the fixed delay when delayType is 0 and delay is
        // nonzero; a uniform value in [delayStart, delayEnd) when delayType is 1 and both ends are
        // nonzero; otherwise 100 ms when delay is 0, else the 2000 ms default. For example,
        // delayStart 1000, delayEnd 3000 and nextDouble 0.25 give 1500 ms.
        long delayTime=2000;
        if(action!=null){
            //根据动作类型设置延时
            if(action.delayType==0&&action.delay!=0){
                //固定时长
                delayTime=action.delay;
            }else if(action.delayType==1&&action.delayStart!=0&&action.delayEnd!=0){
                //随机时长
                delayTime=action.delayStart+(long)(random.nextDouble() * (action.delayEnd-action.delayStart));
            }else if(action.delay==0){
                delayTime=100;
            }
        }
        if(action!=null&&groupActions!=null&&groupActions.containsKey(action.processIndex)&&action.processIndex!=this.groupStartIndex){
            //判断当前动作下标是子流程组开始下标，满足下标内该子流程组动作立即执行
            ProcessGroupAction subGroupAction=groupActions.get(action.processIndex);
            // Collects, in list order, every action whose processIndex lies in the sub-group's
            // inclusive range. When the child finishes, LoopActionListener moves this tool's
            // currentIndex forward by the size of this list.
            List<ProcessBaseAction> subActions=new ArrayList<>();
            for (int i = 0; i <actions.size(); i++) {
                ProcessBaseAction subAction=actions.get(i);
                if(subAction.processIndex>=subGroupAction.startIndex&&subAction.processIndex<=subGroupAction.endIndex){
                    subActions.add(subAction);
                }
            }
            //子流程组执行完后通过监听回调继续当前流程组
            new ProcessGroupRunTool(groupActions,subGroupAction,subActions,new LoopActionListener(this,subActions)).startNextLoop();
        }else if (AutoAccessibilityService.instance2 != null) {
            if (action != null) {
                // The step is done; its delay is waited out before the next one runs.
                new DelayedActionListener(this, delayTime).processFinish();
                return;
            }
            //当前动作为空时回到桌面，延时后执行下一动作
            BaseAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
            RomUtils.mainHandler.postDelayed(new NextActionRunnable(this),delayTime);
        }else {
            // With the service instance gone, runningAccessDead is saved through RomUtils and the
            // run ends through the listener without advancing.
            RomUtils.saveBoolean("runningAccessDead",true);
            listener.processFinish();
        }
    }

    /**
     * currentIndex is reset only when another pass remains. loopCount itself is incremented in
     * runCurrentAction when the end of the list is reached.
     */
    public void startNextLoop(){
        if(loopCount<repeatCount){
            currentIndex=0;
            runCurrentAction();
        }else
            listener.processFinish();
    }

    /**
     * Posted to the main handler. It moves one step forward and re-enters runCurrentAction.
     */
    public class NextActionRunnable implements Runnable{

        public final ProcessGroupRunTool tool;

        public NextActionRunnable(ProcessGroupRunTool tool) {
            this.tool = tool;
        }

        @Override
        public void run() {
            tool.currentIndex++;
            tool.runCurrentAction();
        }
    }

    /**
     * Given to a child tool that runs a sub-group. Its callbacks resume the parent tool held in
     * tool.
     */
    public class LoopActionListener implements ProcessActionListener{

        public final ProcessGroupRunTool tool;
        public final List actions;

        public LoopActionListener(ProcessGroupRunTool tool, List actions) {
            this.tool = tool;
            this.actions = actions;
        }

        @Override
        public void matchFailed(int matchIndex) {
            // An index outside the parent's range is passed to the parent's own listener. Inside
            // the range, currentIndex jumps to the first action with that processIndex and the run
            // continues from there. An index with no matching action returns without running
            // anything.
            if(matchIndex>tool.groupEndIndex||matchIndex<tool.groupStartIndex){
                tool.listener.matchFailed(matchIndex);
                return;
            }
            boolean found=false;
            for (int i = 0; i < tool.actions.size(); i++) {
                if(tool.actions.get(i).processIndex==matchIndex){
                    tool.currentIndex=i;
                    found=true;
                    break;
                }
            }
            if(!found){
                return;
            }
            if(!isSkipping){
                tool.runCurrentAction();
            }
        }

        @Override
        public void processFinish() {
            if(isStopped){
                //优先判断是否手动暂停或停止脚本
                if(tool.countDownTimer!=null){
                    tool.countDownTimer.cancel();
                    tool.countDownTimer=null;
                }
                tool.listener.processFinish();
                return;
            }
            // Jumps past the sub-group's actions. For example, at index 2 with a 3-action
            // sub-group, the parent resumes at index 5.
            tool.currentIndex=tool.currentIndex+actions.size();
            if(!isSkipping){
                tool.runCurrentAction();
            }
        }
    }


    /**
     * 动作执行完成后按延时时间等待，再运行下一个动作
     */
    public class DelayedActionListener implements ProcessActionListener{

        public final ProcessGroupRunTool tool;
        public final long timeout;

        public DelayedActionListener(ProcessGroupRunTool tool, long timeout) {
            this.tool = tool;
            this.timeout = timeout;
        }

        @Override
        public void matchFailed(int matchIndex) {
            // The same jump logic as LoopActionListener.matchFailed, applied to the tool that owns
            // this delay.
            if(matchIndex>tool.groupEndIndex||matchIndex<tool.groupStartIndex){
                tool.listener.matchFailed(matchIndex);
                return;
            }
            boolean found=false;
            for (int i = 0; i < tool.actions.size(); i++) {
                if(tool.actions.get(i).processIndex==matchIndex){
                    tool.currentIndex=i;
                    found=true;
                    break;
                }
            }
            if(!found){
                return;
            }
            if(!isSkipping){
                tool.runCurrentAction();
            }
        }

        @Override
        public void processFinish() {
            // Delays under 2000 ms use a single Handler post. Longer ones use a CountDownTimer
            // that ticks every second, so stop and skip are noticed within about a second. For
            // example, the 100 ms used for delay 0 takes the post, while the 2000 ms default takes
            // the timer.
            if(timeout<2000){
                RomUtils.mainHandler.postDelayed(new ProcessFinishRunnable(),timeout);
                return;
            }
            // A tool keeps one timer: any running one is cancelled before a new one replaces it.
            if(tool.countDownTimer!=null){
                tool.countDownTimer.cancel();
            }
            if(isSkipping){
                //跳过当前延时，下标移到下一个动作
                tool.currentIndex++;
                return;
            }
            // CountDownTimer.start() returns the timer itself, so the field holds the running
            // countdown.
            tool.countDownTimer=new TimeoutCountDown(this.timeout,1000).start();
        }

        /**
         * Runs after a short delay. If isStopped was set meanwhile, the run ends; otherwise it
         * moves one step forward.
         */
        public class ProcessFinishRunnable implements Runnable{
            @Override
            public void run() {
                if(isStopped){
                    //优先判断是否手动暂停或停止脚本
                    if(tool.countDownTimer!=null){
                        tool.countDownTimer.cancel();
                        tool.countDownTimer=null;
                    }
                    tool.listener.processFinish();
                }else {
                    tool.currentIndex++;
                    if(!isSkipping){
                        tool.runCurrentAction();
                    }
                }
            }
        }

        public class TimeoutCountDown extends CountDownTimer{

            /**
             * @param millisInFuture    The number of millis in the future from the call
             *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
             *                          is called.
             * @param countDownInterval The interval along the way to receive
             *                          {@link #onTick(long)} callbacks.
             */
            public TimeoutCountDown(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long l) {
                if (isStopped) {
                    //优先判断是否手动暂停或停止脚本
                    if(tool.countDownTimer!=null){
                        tool.countDownTimer.cancel();
                        tool.countDownTimer=null;
                    }
                    tool.listener.processFinish();
                } else if(isSkipping){
                    //跳过当前延时，下标移到下一个动作
                    if(tool.countDownTimer!=null){
                        tool.countDownTimer.cancel();
                        tool.countDownTimer=null;
                    }
                    tool.currentIndex++;
                }
            }

            @Override
            public void onFinish() {
                // Cleared first because this timer is done. The next action then runs unless the
                // run was stopped.
                tool.countDownTimer=null;
                if(isStopped){
                    //优先判断是否手动暂停或停止脚本
                    tool.listener.processFinish();
                }else {
                    tool.currentIndex++;
                    tool.runCurrentAction();
                }
            }
        }
    }

}
