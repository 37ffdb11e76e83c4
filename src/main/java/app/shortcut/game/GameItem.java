/*
 * Plain holder for one game's name, icon and link, read from the game-center config.
 */
package app.shortcut.game;

public final class GameItem {
    public String name;
    public String icon;
    public String link;
}
