// Stand-in for the game-center data SDK's PageBean record (a type only: the callers keep it, read nothing from it).
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class PageBean {
}
