/*
 * Background task that collects the first timer record for a package and the first strategy entry
 * for a game name. It then broadcasts both, together with the package and game names, under the
 * action the caller chose.
 */
package com.sollatec.gamebox.main.module;

import android.content.Intent;

import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.timer.TimerManager;

import java.util.List;

class SendGameInfoTask implements Runnable{

    final String gamePkgName;
    
    final String gameName;
    
    final String intentAction;
    
    final BoardModule board;
    
    SendGameInfoTask(BoardModule board, String gamePkgName,
            String gameName, String intentAction){
        this.board = board;
        this.gamePkgName = gamePkgName;
        this.gameName = gameName;
        this.intentAction = intentAction;
    }
    
    @Override
    public void run() {
        // Only the first timer is sent; a null or empty result leaves timerBean null, and it is
        // put into the intent as it is.
        List<DownloadInfo> timerBeans = TimerManager.getInstance().getTimersByPkgName(
                board.context, gamePkgName);
        DownloadInfo timerBean = null;
        if (timerBeans != null && !timerBeans.isEmpty()) {
            timerBean = timerBeans.get(0);
        }
        // Looked up by game name rather than package name; again, only the first entry is sent.
        List<GameInfo> raiders = StrategyLoader.fetchStrategies(gameName);
        GameInfo raiderBean = null;
        if (raiders != null && !raiders.isEmpty()) {
            raiderBean = raiders.get(0);
        }
        // Receivers must handle a null timerBean and a null raiderBean.
        Intent i = new Intent(intentAction);
        i.putExtra("timerBean", timerBean);
        i.putExtra("raiderBean", raiderBean);
        i.putExtra("gamePkgName", gamePkgName);
        i.putExtra("gameName", gameName);
        board.sendBroadcast(i);
    }

}
