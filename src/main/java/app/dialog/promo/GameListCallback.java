/*
 * Receives the loader's game list and binds up to four games, in list order, to the dialog's four
 * recommend views through bindGame.
 */
package app.dialog.promo;

import android.view.View;
import android.widget.TextView;

import app.shortcut.game.GameItem;
import lib.thread.callback.ResultCallback;

import java.util.ArrayList;

public final class GameListCallback extends ResultCallback<ArrayList<GameItem>> {
    public final GameCancelDialog owner;

    @Override
    public void onResult(ArrayList<GameItem> gameCenterModelList) {
        GameCancelDialog dialog = this.owner;
        TextView textView;
        GameItem game;
        // A null or empty list hides the summary view.
        if(gameCenterModelList != null && !gameCenterModelList.isEmpty()) {
            // The first game is bound whenever the list has one; the size checks below choose how
            // many more views to fill.
            dialog.bindGame(gameCenterModelList.get(0), dialog.recommendFirstView);
            // Example: size 3 binds indices 1 and 2 to the second and third views, size 2 binds
            // only index 1, and size 1 returns after the first. Four or more fill all four views
            // and ignore entries past index 3.
            if (gameCenterModelList.size() <= 3) {
                if (gameCenterModelList.size() <= 2) {
                    if(gameCenterModelList.size() <= 1) {
                        return;
                    }

                    game = gameCenterModelList.get(1);

                    textView = dialog.recommendSecondView;
                } else {
                    dialog.bindGame(gameCenterModelList.get(1), dialog.recommendSecondView);

                    game = gameCenterModelList.get(2);

                    textView = dialog.recommendThirdView;
                }


            } else {
                dialog.bindGame(gameCenterModelList.get(1), dialog.recommendSecondView);

                dialog.bindGame(gameCenterModelList.get(2), dialog.recommendThirdView);

                game = gameCenterModelList.get(3);

                textView = dialog.recommendFourthView ;
            }

            // Binds the last game picked by whichever branch ran.
            dialog.bindGame( game,  textView);

        } else {
            TextView summaryView = dialog.summaryView;
            if(summaryView != null) {
                summaryView.setVisibility(View.GONE);
            }
        }

    }

    public GameListCallback(GameCancelDialog owner) {
        this.owner = owner;
    }
}
