package calvitec.com.game.sgage2new;

/**
 * Top-level screen controller. GameState picks what Draw paints each frame, and the sub-games and
 * scene are held here for that dispatch.
 */
class GTCGame
{
//游戏控制变量
	public static GMusicManager snd;
	public GTGFruitMachine FMGame;
	public GTGFishing FishGame;
	public GTGUnLock LockGame;
	public GWordInput WdIn;
	public GTMSence sm;
	public GTCUI ui;

	public short GameState = 0;
	private int timeBaoWuDian = 0;//宝物点时间
	public String GameBuyResult = "";
	
	/**
	 * Clears the screen and then paints the screen for the current GameState. States with no case
	 * get only the cleared screen and the tip overlays.
	 */
	public void Draw()
	{
		GUI.CleanScreen(0);
		try{
			switch ( GameState )
			{
			case 1:
				paintLogo();
				break;
			case 2:
				paintTitle();
				break;
			case 3:
			case 4:
				ui.animUiLev[0].StartAction( 15 );
				ui.animUiLev[0].SetXY( GTR.scWidth / 2, GTR.scHeight / 2 );
				ui.animUiLev[0].draw( GUI.g, 0, 0 );
				// Clips the help text to its panel so it can scroll by HelpY without spilling over
				// the frame.
				GUI.g.setClip( ui.uiInfo[15].ShowArea[0][0],ui.uiInfo[15].ShowArea[0][1],ui.uiInfo[15].ShowArea[0][2],ui.uiInfo[15].ShowArea[0][3] );
				GUI.drawCutString( GTR.strHelp, ui.uiInfo[15].ShowArea[0][0],ui.uiInfo[15].ShowArea[0][1] + GTR.HelpY + GTP.DY, ui.uiInfo[15].ShowArea[0][2],1500, 1,-1, 1 );
				// Restores the full-screen clip, or the tip overlays drawn after the switch would
				// be cut to the help panel.
				GUI.g.setClip( 0, 0, GTR.scWidth, GTR.scHeight );
				break;	
			case 5:
			case 6:
				paintOption();
				break;
			case 7:
				GUI.drawView( 0, 0, GTR.scWidth, GTR.scHeight, -12234169 );
				GUI.drawCutString( GTR.strAbout, 10, 10, GTR.scWidth - 20, GTR.scHeight - 30, 1, -1, 1 );
				break;
				
			case 9:
			case 11:
				paintGameSaveFile();
				break;
			case 10:
				paintGameSaveFile();
				DrawUiInfo( "空存档,不能载入" );
				break;
			case 12:
				paintGameSaveFile();
				DrawUiQuestion("已有存档,是否覆盖?");
				break;
			case 13:
				paintGameSaveFile();
				DrawUiInfo( "保存成功!" );
				break;
			case 14:
				sm.War.DrawWar();
				DrawWarResult();
				break;
			case 15:
				sm.Draw();
				DrawLevup();
				break;
			case 16:
				paintTitle();
				DrawUiQuestion( GTR.strExitMain );
				break;
			case 17:
				paintLoading();
				break;
			case 18:
				sm.Draw();
				// The HUD is hidden while a scene script runs, so only the scene shows.
				if ( !sm.Script.IsRun() )
				{
					ui.animUiLev[0].StartAction( 17 );
					ui.animUiLev[0].SetXY( GTR.scWidth / 2, GTR.scHeight / 2 );
					ui.animUiLev[0].draw( GUI.g, 0, 0 );
					if ( timeBaoWuDian > 0 )
					{
						int[][] UiArea=ui.uiInfo[17].OptArea;
						// The timer is split as seconds/60 and seconds%60. For example, 125 is
						// drawn as 2 and 5.
						GUI.drawInfo(UiArea[5][0],UiArea[5][1], "", timeBaoWuDian / 60,timeBaoWuDian % 60, 1 );
					}
					if ( snd.Lev > 0 )
					{
						GUI.g.drawImage( GTR.ImgSndIcon,ui.uiInfo[17].OptArea[7][0],ui.uiInfo[17].OptArea[7][1],0 );
					}
					else
					{
						GUI.g.drawImage( GTR.ImgSndIcon2,ui.uiInfo[17].OptArea[7][0],ui.uiInfo[17].OptArea[7][1],0 );
					}
					// Only one pad frame is drawn. Up beats Down, then Left, then Right. The
					// frames are 94 px wide at x 0, 96, 192, 288 and 384 in ImgUI2, with 0 for no
					// key.
					if ( GTR.KeyU == 1 )
					{
						GUI.DrawRegion( GTR.ImgUI2, 96, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
					}
					else
					{
						if ( GTR.KeyD == 1 )
						{
							GUI.DrawRegion( GTR.ImgUI2, 288, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
						}
						else
						{
							if ( GTR.KeyL == 1 )
							{
								GUI.DrawRegion( GTR.ImgUI2, 384, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
							}
							else
							{
								if ( GTR.KeyR == 1 )
								{
									GUI.DrawRegion( GTR.ImgUI2, 192, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1]);
								}
								else
								{
									GUI.DrawRegion( GTR.ImgUI2, 0, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
								}
							}
						}
					}
					// The fire button has a pressed frame at y 2 and an idle frame at y 49, each
					// 45x45.
					if ( GTR.KeyF == 1 )
					{
						GUI.DrawRegion( GTR.ImgUI2, 482, 2, 45, 45,ui.uiInfo[41].ShowArea[1][0],ui.uiInfo[41].ShowArea[1][1] );
					}
					else
					{
						GUI.DrawRegion( GTR.ImgUI2, 482, 49, 45, 45,ui.uiInfo[41].ShowArea[1][0],ui.uiInfo[41].ShowArea[1][1]);
					}
				}
				break;
			case 19:
				// With no battle loaded, nothing of the battle is drawn, but the tips below still
				// are.
				if ( sm.War == null )
				{
					break;
				}
				sm.War.DrawWar();
				sm.War.DrawWarPad(ui);
				if ( GTR.KeyU == 1 )
				{
					GUI.DrawRegion( GTR.ImgUI2, 96, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
				}
				else
				{
					if ( GTR.KeyD == 1 )
					{
						GUI.DrawRegion( GTR.ImgUI2, 288, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
					}
					else
					{
						if ( GTR.KeyL == 1 )
						{
							GUI.DrawRegion( GTR.ImgUI2, 384, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
						}
						else
						{
							if ( GTR.KeyR == 1 )
							{
								GUI.DrawRegion( GTR.ImgUI2, 192, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1]);
							}
							else
							{
								GUI.DrawRegion( GTR.ImgUI2, 0, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
							}
						}
					}
				}
				if ( GTR.KeyF == 1 )
				{
					GUI.DrawRegion( GTR.ImgUI2, 482, 2, 45, 45,ui.uiInfo[41].ShowArea[1][0],ui.uiInfo[41].ShowArea[1][1] );
				}
				else
				{
					GUI.DrawRegion( GTR.ImgUI2, 482, 49, 45, 45,ui.uiInfo[41].ShowArea[1][0],ui.uiInfo[41].ShowArea[1][1]);
				}
				GUI.drawScreenBlood();
				break;
			case 20:
				sm.DrawMap();
				GUI.drawStr( "ID=", 1, 1, -1, 1 );
				break;
			case 21:
				WdIn.Draw();
				break;
			case 22:
				DrawSelStory();
				break;
			case 23:
				LockGame.Draw();
				GUI.drawView(1,1, 80, 30 );
				GUI.drawStr("直接打开", 10, 5, -2039584, 1);
				break;	
			case 24:
				FMGame.Draw();
				break;	
			case 25:
				DrawTrade();
				break;	
			case 26:
				sm.War.DrawWar();
				sm.War.DrawWarPad(ui);
				DrawUiQuestion( "发起全军冲锋将会打乱阵型并失去阵型加成，你确定吗？" );
				break;
			case 27:
				sm.InNum.Draw( ui );
				break;
			case 28:
				DrawSkillMake( 1 );
				break;
			case 29:
				DrawSkillMake( 2 );
				break;
			case 30:
				DrawSkillMake( 3 );
				break;
			case 31:
				paintGameOver();
				break;
			case 32:
				DrawInitRoleValue();
				break;
			case 33:				
				paintGameOver();
				DrawUiQuestion("没有复活石了，是否去商店购买？");			
				break;
			case 34:				
				paintGameOver();
				DrawUiQuestion(GTR.buyNote[5]);			
				break;				
			case 35:
				sm.Draw();
				DrawUiQuestion( GTR.buyNote[0] );
				break;
			case 36:
				//购买之前先画出界面确保界面刷新
				if ( GTR.buyID == 6 || GTR.buyID == 1 )//游戏中购买直接替换界面
				{
					sm.Draw();
				}
				else
				{
					DrawShop();
				}
				DrawUiInfo( GameBuyResult );
				break;	
			case 37:
				DrawUiQuestion( GTR.strTurnToQQCenter );
				break;
			case 38:				
				DrawShop();
				break;
			case 39:				
				DrawShopFun();
				break;
			case 42:
				DrawSendOK();
				break;
			case 43:
				FishGame.Draw();
				break;
			case 50:
				DrawGameWin();
				break;
			case 51:
				DrawMenuInfo( GTR.SelMan, GTR.SelManWay );
				break;
			case 53:
				DrawMenuInfoFormation( GTR.SelMan );
				break;
			case 54:
				DrawMenuInfoArmy( GTR.SelMan );
				break;
			case 56:
				DrawMenuInfoArmy( GTR.SelMan );
				DrawUiQuestion( "你要用200金升级该士兵吗？" );
				break;
			case 57:
				DrawMenuInfoArmy( GTR.SelMan );
				DrawUiQuestion("你要解散该士兵吗？");
				break;
				//升级过程经过这里
			case 58:
				DrawMenuInfo(GTR.SelMan,GTR.SelManWay);
				DrawUiQuestion("确定要用1000金升级此队友吗？");
				break;
				//解散过程经过这里
			case 59:
				DrawMenuInfo( GTR.SelMan, GTR.SelManWay );
				DrawUiQuestion("你确定要解散此人吗？");
				break;
			case 60:
				DrawMenuSkill();
				break;
			case 61:
				DrawMenuSkillAuto();
				break;
			case 62:				
				DrawMenuSkillHand();
				break;
			case 63:
				DrawMenuItem();
				break;
				
			case 64:				
				DrawMenuItemArm();
				break;
				
			case 65:
				DrawMenuItemFood();
				break;
				
			case 66:
				DrawMenuItemStuff();
				break;
				
			case 67:
				DrawMenuItemArm();
				DrawUiQuestion("确定出售该物品吗？");
				break;	
				
			case 68:
				DrawMenuItemArmWeap();
				break;
				
			case 69:
				DrawMenuItemFood();
				DrawUiQuestion("确定出售该物品吗？");
				break;
				
			case 70:
				DrawMenuItemStuff();
				DrawUiQuestion( "确定出售该物品吗？" );
				break;
				
			case 71:
				DrawMenuMiss();
				break;
				
			case 72:
				DrawMenuAchm();
				break;
				
			case 74:
				DrawUiQuestion( "要退出游戏到开始画面吗？" );
				break;
			case 81:
				DrawNpcInfo( sm.EvtNpcSid );
				break;
			case 82:
				DrawCityInfo( sm.ShowCitySid );
				break;
			case 83:
				DrawPolitical();
				break;
			case 84:				
				DrawPolitical();
				DrawUiQuestion( "提高治安需要花费1000金，要执行吗？" );
				break;
			case 85:				
				DrawPolitical();
				DrawUiQuestion( "发展商业需要花费2000金，要执行吗？" );
				break;
			case 86:				
				DrawPolitical();
				DrawUiQuestion( "加强城防需要花费5000金，要执行吗？" );
				break;
			
			case 87:				
				DrawPolitical();
				DrawUiQuestion("升级守卫需要花费10000金，要执行吗？");
				break;
			
			case 88:				
				DrawPolitical();
				DrawUiQuestion( "招募守卫需要花费5000金，要执行吗？" );
				break;
			case 99:
				paintDebug();
				break;
			}

			// Tips are drawn after the switch so they sit on top of every state.
			if(GUI.TipEffTime>0)
			{
				GUI.drawImgCenter(GUI.ImgDlgBG);
				GUI.drawTipEffect();
			}
			GUI.drawTipStr();
			GUI.drawTipStrBig();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	public void paintGameOver()
	{
		// Left edge for centering a 130 px block. On a 240 px screen it is 55.
		int wd=(GTR.scWidth-130)/2;
		GUI.CleanScreen(-12234169);
		DrawUiQuestion("游戏结束！&&要使用复活石吗？（原地满血复活）");		
		GUI.drawStr( "复活石数量：", wd, 20, -1063680, 1 );
		// The count starts six font widths to the right, just past the six-character label. Item
		// 40 is counted.
		GUI.drawNumber( GTR.ImgNum1, wd + 6 * GUI.fontWidth, 20, sm.Role.Item.GetItemCnt( 40 ), 0 );
	}
	/**
	 * Shows the logo for the first 20 ticks. After that it moves to the title (state 2) from
	 * inside Draw, so the title appears on the next frame.
	 */
	private void paintLogo()
	{
		if ( GTR.tickcnt <= 10 )
		{
			GUI.CleanScreen( -1 );
			
			GUI.drawImgCenter(GUI.ImgCP);
		}
		else if ( GTR.tickcnt > 10 && GTR.tickcnt <= 20 )
		{
			GUI.CleanScreen( -1 );
			
			GUI.drawImgCenter(GUI.ImgCP);
		}
		else if ( GTR.tickcnt > 20 )
		{
			SetGameState( (short) 2 );
		}
	}
	private void paintTitle()
	{
		//底版
		GUI.g.drawImage( GUI.ImgTitle, 0, 0, 20 );
		//按钮
		ui.animUiLev[0].StartAction( 14 );
		ui.animUiLev[0].SetXY( GTR.scWidth / 2, GTR.scHeight / 2 );
		ui.animUiLev[0].draw( GUI.g, 0, 0 );
		int[][] UiArea=ui.uiInfo[14].OptArea;
		// A sound level above 0 shows the sound-on icon, and 0 or below shows the muted one.
		if ( snd.Lev > 0 )
		{
			GUI.g.drawImage( GTR.ImgSndIcon,UiArea[2][0],UiArea[2][1], 0 );
		}
		else
		{
			GUI.g.drawImage( GTR.ImgSndIcon2,UiArea[2][0],UiArea[2][1], 0 );
		}
	}
	private void DrawSelStory()
	{
		ui.animUiLev[0].StartAction( 42 );
		ui.animUiLev[0].SetXY( GTR.scWidth / 2, GTR.scHeight / 2 );
		ui.animUiLev[0].draw( GUI.g, 0, 0 );
		int[][] UiArea=ui.uiInfo[42].ShowArea;
		GUI.drawStr( "请选择剧情", UiArea[0][0], UiArea[0][1], -1, 1);
	}
	private void paintOption()
	{
		GUI.drawView( 0, 0, GTR.scWidth, GTR.scHeight, -12234169 );

		GUI.drawArrowLT( 30, 103 );
		GUI.drawSoundLev( 60, 100, snd.Lev );
		GUI.drawArrowRT( 100, 103 );
	}
	
}
