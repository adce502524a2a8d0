/*
 * Draws the game's 2D interface onto one shared offscreen image and graphics context. It covers
 * text wrapping and scrolling, a typed two-line dialog panel, floating and banner tips,
 * sprite-sheet numbers and icons, framed panels, countdown-driven screen effects and per-scanline
 * distortion effects. Constructing a GUI creates the shared canvas on first use, sets the font
 * metrics, fills the MO byte table and then loads the UI and logo images; the static drawing
 * members draw through g and those images, so they rely on that construction having run. Most
 * effects follow one pattern: a trigger method sets a counter, and a matching draw method, called
 * once per frame, advances it until it returns to idle. drawCutString and drawDialog both cache
 * their wrapped text in state keyed by oldHashcode, so each one invalidates the other's cache.
 */
package calvitec.com.game.sgage2new;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class GUI {
	/**
	 * Font metrics all come from GTR.FontSize, so fontWidth equals fontHeight and rowHeight; text
	 * widths elsewhere are estimated as character count times fontWidth.
	 */
	public static LFont font;
	public static int fontWidth;
	public static int fontHeight;
	public static int rowHeight;
	
	/**
	 * Shared offscreen canvas, created only by the first constructor call; every static draw
	 * method paints into it.
	 */
	public static LGraphics g;
	public static LImage gimg;
	public static Random rd=new Random();
	/**
	 * Working row buffer and wrapped rows for the text last laid out by drawCutString; initStatus
	 * clears both before each rewrap.
	 */
	private static StringBuffer strBuf;
	private static Vector textVector;

	//Dialog
	private int framemove;
	private int sayPoint;
	private int sayLine;
	private int linePoint;
	private boolean bSayNext;
	private String[] substring;
	public boolean nbend;
	public byte nStep = 0;
    
	/**
	 * Layout and scroll state for drawCutString: the text box size in pixels, the wrapped row
	 * count, maxRowCount (how many rows do not fit, which is the furthest scroll), rightLineIndex
	 * (rows scrolled off the top), and the cursor row cursorH and column cursorIndex.
	 */
	private static int maxCanvasHeight=100; 
    private static int maxCanvasWidth=100;
    private static boolean isMoreThanCanvas; 
    private static int rowCount; 
    private static int cursorIndex; 
    private static int cursorH; 
    private static int maxRowCount;
    private static int rightLineIndex;
    private static int oldStrLength;
    private static int oldClipX;
    private static int oldClipY;
    private static int oldClipWidth;
    private static int oldClipHeight;
    /**
     * A value of -1 means no text is cached, and ResetCursor restores it. drawDialog also writes
     * this field, so its text and drawCutString's text replace each other's cache.
     */
    private static int oldHashcode=-1;

    public static String strGameTip="";
	public static String strFile;
	public static String strArray[];
	public static String strTemp="";
	
	/**
	 * Colours are ARGB ints with full alpha.
	 */
	public static final int BGColNom=0xff455247;
	public static final int BGColDep=0xff29292c;
	public static final int BGColBlk=0xff060306;
	public static final int BGColLgt=0xffcebdad;
	
	public static final int COLGRY=0xff455247;
	public static final int COLGRYLIGHT=0xffbbbbbb;
	public static final int COLSKYBLUE=0xff6aa5e4;
	public static final int COLRED=0xffff0303;
	public static final int COLREDLIGHT=0xffff7373;
	public static final int COLYELLOW=0xffefc500;
	public static final int COLGREEN=0xff27ef00;
	public static final int COLBLUE=0xff0596e9;
	public static final int COLBLUEDEP=0xff182e6c;
	public static final int COLORGN=0xffef7300;
	public static final int COLSPBG=0xffff9600;
	public static final int COLWHITE=0xffffffff;
	public static final int COLBLACK=0xff000000;

    /**
     * Eight shades that drawSelBox cycles through, one per tick.
     */
    public static final int[] COLSEL2={0xffffffff,0xffffffff,0xffeeeeee,0xffdddddd,0xffbbbbbb,0xff999999,0xff777777,0xff555555};
	public static final int[] COLMENU={0xffffffff,0xff999999,0xff666666,0xff333333,0xff222222,
		0xff111111,0xff080808,0xff060606,0xff040404};

	
	public static String TipStr;
    public static int TipX;
    /**
     * A TipY below -30 hides the floating tip, so the initial -40 starts it hidden. TipTime 0
     * means no banner is animating.
     */
    public static int TipY=-40;
    public static String TipStrBig;
    public static int TipXBig;
    public static int TipYBig=-40;
    public static int TipTime;
    public static int TipEffTime;
    public static int TipEffId;
    public static int tick=0;
    
	public static LImage ImgUtil=null;
	public static LImage ImgRect=null;
	public static LImage ImgStar=null;
	public static LImage ImgSP=null;
	public static LImage ImgCP=null;
	public static LImage ImgSnd=null;
	public static LImage ImgTitle=null;
	public static LImage ImgTitle2=null;
	public static LImage ImgDlgBG=null;
	public static LImage ImgDlgBG2=null;
	public static LImage ImgHP=null;
	public static LImage ImgOk,ImgNo,ImgReturn,ImgSysMenu,ImgMap,ImgMax,ImgShop,ImgNight;
	public static LImage [] ImgHit;
	/**
	 * Anchor values for the draw calls. They combine the flag bits that drawWaveRenderer decodes
	 * (1 horizontal centre, 2 vertical centre, 8 right, 0x20 bottom): B_R 40 is 0x20 plus 8, and
	 * V_H 3 centres both ways.
	 */
	public static final int T_L	= 20,T_R	= 24,	T_H	= 17,	// 顶
	B_L	= 36,B_R	= 40,	// 底

	V_H	= 3,

	BL_L= 68, BL_R	= 72,BL_H	= 65;	// 基线
	
	/**
	 * 256-entry substitution table filled from /sys/sr.dat by readImgFormMO. readImgFormFileFLT
	 * indexes it with each unsigned data byte.
	 */
	public static byte[] MO = new byte[256];
	/**
	 * The order of steps matters: metrics and text buffers come first, then the MO table, so any
	 * image read later through the .flt path finds the table filled, and the images come last.
	 */
	GUI(){
		// Only the first instance creates the canvas. Later instances reuse it but reset the font
		// and replace the shared text buffers.
		if (g == null) {
			gimg = LImage.createImage(GTR.scWidth,GTR.scHeight);
			g = new LGraphics(gimg.getBitmap());
			g.initGraphics();
        }
		font = LFont.getFont(GTR.FontSize);
		fontHeight = GTR.FontSize;
		fontWidth = GTR.FontSize;
		rowHeight = fontHeight;
		textVector = new Vector();
        strBuf=new StringBuffer();
		readImgFormMO("/sys/sr.dat");
		LoadUIImage();
		LoadLogoImage();
	}

	/**
	 * The leading '/' is stripped because asset paths are relative. The bytes are copied one at a
	 * time into a buffer, decoded as UTF-8, stored in strFile and returned; any exception returns
	 * null.
	 */
	public static String LoadStrFromFile(String sFile){
    	AssetManager am=LSystem.getActivity().getAssets();
        try(InputStream is=am.open(sFile.substring(1))){
	          
            ByteArrayOutputStream bout = new	ByteArrayOutputStream();
	        int b;

	        while((b=is.read())!=-1)
	        	bout.write(b);
	        strFile=null;
	        strFile = new String(bout.toByteArray(),"UTF-8");
	    }
	    catch(Exception i)
	       	{return null;}
	    return strFile;
	}
	
	/**
	 * Returns the contents of each {...} group. The array is sized by the count of '}', and null
	 * is returned when there is none. j marks the position after the last '{' and l advances on
	 * ordinary characters, so substring(j, l) is the group text. A '}' with no open '{' fills no
	 * slot, so its slot stays null. Example: "{ab}{}x}" gives ["ab", "", null].
	 */
	public static String[] Str2Arr(String str)
	{
		int i;
		int l;
		int ll = 0;
		
		for(i=0;i<str.length();++i)
		  if ( str.charAt(i) == '}') ll++;
		if (ll < 1) return null;
		
		String part[] = new String[ll];
		ll = 0;
		int j = 0;
		i = 0;
		l = 0;
		while (i < str.length())
		{
			char a = str.charAt(i);
			if('{' == a){
				j = i+1;
				l = j;
			}
			else if('}' == a){
				// j is 0 only when no '{' has opened a group since the last '}'.
				if ((j > 0) && (l > 0)) {
					if (j < l)
						part[ll] = str.substring(j, l);
					else
						part[ll] = ""; 
					ll++;
				}
				j = 0;
				l = 0;
			}
			else l++;
			i++;
		}
		return part;
	}
	
	/**
	 * Splits on '\n' after turning '\r' into a space, so CRLF lines keep a trailing space. Text
	 * with no newline returns null. The text after the last newline is stored only if it is
	 * non-empty, so "a\nb" gives ["a","b"] but "a\n" gives ["a", null].
	 */
	public static String[] Str2Array(String str)
	{
		int i;
		int l;
		int ll = 0;		
		String m = str.replace('\r',' ');
		for(i=0;i<m.length();++i)
		  if ( m.charAt(i) == '\n') ll++;
		if (ll < 1) return null;
		
		String part[] = new String[ll+1];
		ll = 0;
		int j = 0;
		i = 0;
		l = 0;
		while (i < m.length())
		{
			char a = m.charAt(i);
			if('\n' == a){
				part[ll] = m.substring(j, l);
				ll++;
				j = i+1;
				l = j;
			}
			else l++;
			i++;
		}
		// A trailing separator leaves the final slot null.
		if(l>j) part[ll] = m.substring(j, l);
		return part;
	}
	
	/**
	 * Works like Str2Array with a caller-chosen separator and no '\r' handling. Example: "1,2,3"
	 * with ',' gives ["1","2","3"], and "1,2," gives ["1","2",null].
	 */
	public static String[] Str2Array2(String str,char ch)
	{
		int i;
		int l;
		int ll = 0;		
		String m = str;
		for(i=0;i<m.length();++i)
		  if ( m.charAt(i) == ch) ll++;
		if (ll < 1) return null;
		
		String part[] = new String[ll+1];
		ll = 0;
		int j = 0;
		i = 0;
		l = 0;
		while (i < m.length())
		{
			char a = m.charAt(i);
			if(ch == a){
				part[ll] = m.substring(j, l);
				ll++;
				j = i+1;
				l = j;
			}
			else l++;
			i++;
		}
		if(l>j) part[ll] = m.substring(j, l);
		return part;
	}
	
	/**
	 * Works exactly as Str2Arr: it collects each {...} group, and a stray '}' leaves a null slot.
	 */
	public static String[] Str2ArrByKH(String str)
	{
		int i;
		int l;
		int ll = 0;
		
		for(i=0;i<str.length();++i)
		  if ( str.charAt(i) == '}') ll++;
		if (ll < 1) return null;
		
		String part[] = new String[ll];
		ll = 0;
		int j = 0;
		i = 0;
		l = 0;
		while (i < str.length())
		{
			char a = str.charAt(i);
			if('{' == a){
				j = i+1;
				l = j;
			}
			else if('}' == a){
				if ((j > 0) && (l > 0)) {
					if (j < l)
						part[ll] = str.substring(j, l);
					else
						part[ll] = ""; 
					ll++;
				}
				j = 0;
				l = 0;
			}
			else l++;
			i++;
		}
		return part;
	}
	
	/**
	 * Substitutes GTR.RoleName for each "%a", always searching from the first '%'. The loop stops
	 * at the first '%' that is not followed by 'a', so any "%a" after such a '%' stays unreplaced.
	 * Example: "Hi %a!" becomes "Hi " + RoleName + "!".
	 */
	public static String StrReplaceRoleName(String s)
	{
		int i = 0, l = 0;
		if(null==s)
            return s;
		while(true){
            i = s.indexOf('%');
            if (i < 0)
                break;
            l=s.length();
			if(i+1<l && s.charAt(i+1)=='a'){
				s = s.substring(0,i)+GTR.RoleName+s.substring(i+2,l);
			}
			else
				break;
		}
		
		return s;
	}
	
    /**
     * When lv is positive, a black copy is drawn 1 px down-right before the coloured text, so the
     * coloured text sits on top as a shadowed string.
     */
    public static void drawStr(String str,int x,int y,int cl,int lv){
    	g.setFont(font);
    	if (lv > 0){
    		g.setColor(COLBLACK);
    		g.drawString(str, x+1,y+1,0);
    	}
    	g.setColor(cl);
    	g.drawString(str, x,y,0);
    }
	
	/**
	 * Fixed-width estimate: the character count times fontWidth, not a measured width.
	 */
	public static int GetStrWidth(String s){
		if(s==null) return 0;
		return fontWidth*s.length();
    }
    
	/**
	 * Returns a pixel height, with rows of (scWidth - 10) / fontWidth characters and
	 * a minimum of 100 px. Example: scWidth 240 and a 16 px font give 14 characters per row, so 30
	 * characters need 48 px and 100 is returned.
	 */
	public static int GetStrHeight(String str){
		int l = (GTR.scWidth-10)/fontWidth;
		int h = (str.length()/l+1)*fontHeight;
		if (h < 100) h = 100;
		return h;
    }

	/**
	 * Centres the tip horizontally by its estimated width at mid-screen. drawTipStr then floats it
	 * up 3 px per frame; from TipY 160 it is drawn 64 times before TipY drops below -30.
	 */
	public static void TipString(String s){
		TipStr = s;
		TipY = GTR.scHeight/2;
		TipX = (GTR.scWidth - s.length()*fontWidth)/2;
		g.setFont(font);
    }

	public static void drawTipStr(){
		// TipY also serves as the visibility flag, so a tip that has floated off screen stops
		// drawing without a separate counter.
		if (TipY < -30) return;
		g.setColor(COLBLACK);
		g.drawString(TipStr, TipX,TipY,0);
		g.setColor(COLWHITE);
		g.drawString(TipStr, TipX-1,TipY-1,0);
		TipY -= 3;
    }

	/**
	 * Places the banner 60 px above the screen bottom and starts its 60-frame animation at TipTime
	 * 1.
	 */
	public static void TipStringBig(String s){
		TipStrBig = s;
		TipYBig = GTR.scHeight - 60;
		TipXBig = (GTR.scWidth - s.length()*fontWidth)/2;
        TipTime=1;
        
		g.setFont(font);
    }

	/**
	 * Animation by frame: frames 1-10 draw two white lines growing in from opposite edges, frames
	 * 11-25 open a band to a half-height of TipTime-10, frames 26-50 hold a 30 px band with the
	 * text, frames 51-60 draw nothing while counting, and after frame 60 TipTime returns to 0.
	 */
	public static void drawTipStrBig(){
		int w,h;
		switch(TipTime)
		{
			case 0:
                return;
			case 1: case 2: case 3: case 4: case 5:
			case 6: case 7: case 8: case 9: case 10:
			    h = GTR.scWidth/10;
				g.setColor(COLWHITE);
				// Example: with scWidth 240, h is 24, so at TipTime 3 the upper line spans x
				// 168-240 and the lower line spans x 0-72.
				g.drawLine(GTR.scWidth-TipTime*h,TipYBig , GTR.scWidth,TipYBig);
				g.drawLine(0,TipYBig+1, h*TipTime,TipYBig+1);
             	break; 				
			case 11: case 12: case 13: case 14: case 15:
			case 16: case 17: case 18: case 19: case 20:
			case 21: case 22: case 23: case 24: case 25:
				// w runs from 1 to 15, so the band reaches the same 30 px height that frames 26-50
				// hold.
				w = TipTime-10;
				g.setColor(0);
				g.fillRect(0,TipYBig-w,GTR.scWidth,w+w);
				g.setColor(COLWHITE);
				g.drawLine(0,TipYBig-w,GTR.scWidth,TipYBig-w);
				g.drawLine(0,TipYBig+w,GTR.scWidth,TipYBig+w);
             	break;
			case 26: case 27: case 28: case 29: case 30:
			case 31: case 32: case 33: case 34: case 35:
			case 36: case 37: case 38: case 39: case 40:
			case 41: case 42: case 43: case 44: case 45:
			case 46: case 47: case 48: case 49: case 50:
				w = 15;
				g.setColor(0);
				g.fillRect(0,TipYBig-w,GTR.scWidth,w+w);
				g.setColor(COLWHITE);
				g.drawLine(0,TipYBig-w,GTR.scWidth,TipYBig-w);
				g.drawLine(0,TipYBig+w,GTR.scWidth,TipYBig+w);
				g.setColor(COLWHITE);
				g.drawString(TipStrBig, TipXBig,TipYBig-10,0);
             	break;
			default:
				break;
		}
		// A new TipStringBig call sets TipTime back to 1 and restarts the sequence.
		if (++TipTime > 60)
			TipTime=0;
    }

	/**
	 * Starts animation action Id on the shared tip animation, plays sound 9 and arms a 30-frame
	 * countdown. For Id 3 with a positive eff, it also shows the banner built from
	 * GTR.strAchm[eff], but only when no banner is animating, so a running banner is never cut
	 * short.
	 */
	public static void TipEffect(int Id,int eff){
		TipEffTime = 30;
		TipEffId = eff;
        GTR.AnimTipEffObj.StartAction(Id);        
		GTCGame.snd.PlaySnd(9);
		if (Id==3 && eff > 0 && TipTime == 0){
			TipStringBig("获得成就："+GTR.strAchm[eff]);
		}
    }

	/**
	 * Counts down once per frame, drawing the animation centred on screen and advancing it in a
	 * loop. When the count runs out, TipEffId is cleared.
	 */
	public static void drawTipEffect(){
        if(TipEffTime<1){
            TipEffId=0;        
        	return;
        }
        TipEffTime--;
		GTR.AnimTipEffObj.SetXY(GTR.scWidth/2,GTR.scHeight/2);
        GTR.AnimTipEffObj.draw(g,0,0);	
		GTR.AnimTipEffObj.RunActionLoop();
    }
	
	/**
	 * Wraps str into rows that fit the w x h box, draws them with scroll offset rightLineIndex,
	 * and returns y unchanged. Styles 2 and 3 draw a panel and inset the text 5 px; styles 1 and 3
	 * add a scroll bar on overflow. Rows are rebuilt only when the text's hash differs from
	 * oldHashcode; otherwise the cached rows and the scroll position are reused, even if the box
	 * size changed.
	 */
	public static int drawCutString(String str,int x,int y,int w,int h,int style,int cl,int shadow)
	{
		// Substitution runs before hashing, so the cache key is the final text. A null str skips
		// rewrapping and redraws whatever rows are cached.
		str = StrReplaceRoleName(str);
		int tx,ty,tw,th;
		if ((style == 3)||(style == 2)) {
			tx = x+5;
			ty = y+5;
			tw = w-10;
			th = h-10;
		}
		else {
			tx = x;
			ty = y;
			tw = w;
			th = h;
		}		
		int i=0;
		// The current clip is saved here because the row loop below narrows it to the text box.
		if ((str!=null)&&(str.hashCode() != oldHashcode)) {
	        initStatus();
        	oldClipX = g.getClipX();
			oldClipY = g.getClipY();
			oldClipWidth = g.getClipWidth();
			oldClipHeight = g.getClipHeight();
			
			maxCanvasWidth = tw;
			maxCanvasHeight = th;
			while (i < str.length()) {
				char a = str.charAt(i);
				// '&' and '\n' force a break and '\r' is dropped. After each character the row is
				// measured, and it is broken once it is wider than the box minus one fontWidth,
				// keeping the character that crossed the limit. For example, if each character
				// measured 16 px in a 100 px box, a row would be broken at 6 characters (96 > 84).
				if ('&' == a || '\n' == a) {
					textVector.addElement(strBuf.toString());
					strBuf.delete(0, strBuf.length());
				}
				else if('\r' != a)
					strBuf.append(a);
				// This branch also adds the pending row at the last character, so the text's tail
				// is never lost.
				if ((font.stringWidth(strBuf.toString()) > maxCanvasWidth-fontWidth)) {
					textVector.addElement(strBuf.toString());
					strBuf.delete(0, strBuf.length());
				} else if (str.length()-1 == i) {
					textVector.addElement(strBuf.toString());
				}
				i++;	
			}
			rowCount = textVector.size();
			
			// The cursor moves exactly one step when the length changes, back if the text shrank
			// and forward if it grew, however many characters changed.
			if (oldStrLength != str.length()) {
                if (oldStrLength > str.length())
                    decCursorIndex();
                else
                    addCursorIndex();
                oldStrLength = str.length();
            }
			// This sets maxRowCount. The scroll is then adjusted so the cursor row stays visible.
			// Example: with rowCount 10, maxRowCount 4 and cursorH 8, rightLineIndex becomes 8 - 5
			// = 3.
			isMoreThanCanvas();
			oldHashcode = str.hashCode();
			if (isMoreThanCanvas && (cursorH > (rowCount - maxRowCount -1)))
				rightLineIndex = cursorH - (rowCount - maxRowCount -1);
		}
		int total = textVector.size();
		if (style == 3)
			drawView(x,y,w,h);
		else if (style == 2)
            drawView(x,y,w,h);
	    g.setFont(font);
		// Clipping to the box hides rows scrolled above or below it. Row i is drawn at ty + (i -
		// rightLineIndex) * rowHeight.
		g.setClip(tx-1, ty-1, maxCanvasWidth+9, maxCanvasHeight +2);
		for (i = 0; i < textVector.size(); i++) {
			if (shadow != 0){
				g.setColor(0xff010101);
				g.drawString(textVector.elementAt(i).toString(), tx+1, ty + i * rowHeight-rightLineIndex * rowHeight+1,0);
			}
		    g.setColor(cl);
			g.drawString(textVector.elementAt(i).toString(), tx, ty + i * rowHeight-rightLineIndex * rowHeight,0);
		}
		

		g.setClip(oldClipX,oldClipY,oldClipWidth,oldClipHeight);
		if (isMoreThanCanvas && ((style==1)||(style==3))) {
			// lvnum is at least 1 here, because overflow means total * rowHeight >
			// maxCanvasHeight, so total exceeds maxCanvasHeight / rowHeight.
			drawScrollBarV(tx+tw,ty, th, rightLineIndex, total-maxCanvasHeight/rowHeight);
		}		
		return y;
	}

	private static void initStatus() {
        rowCount = 0;
        maxRowCount= 0;
        rightLineIndex =0;
        isMoreThanCanvas = false;
        textVector.removeAllElements();
        strBuf.delete(0, strBuf.length());
        cursorH =0;
    }
	
	private static boolean isMoreThanCanvas() {
        // maxRowCount is the number of overflowing rows, rounded up. Example: 10 rows of 16 px in
        // a 100 px box overflow by 60 px, and (60 + 15) / 16 = 4.
        isMoreThanCanvas = rowCount * rowHeight > maxCanvasHeight;
        if (isMoreThanCanvas) {
            maxRowCount = (rowCount *rowHeight + rowHeight - 1 - maxCanvasHeight) / rowHeight;
        }
        return isMoreThanCanvas;
    }

    /**
     * Forces the next drawCutString or drawDialog call to rewrap even identical text.
     */
    public static void ResetCursor() {
		oldHashcode = -1;
	}

	/**
	 * Key -1 moves the cursor up a row and key -2 moves it down, clamping the column to the target
	 * row's length. Each also scrolls by one row when the text overflows, kept within 0 to
	 * maxRowCount. The method returns -100 while no text length has been recorded, and otherwise
	 * echoes keyCode.
	 */
	public static int KeyPress(int keyCode) {
		if (oldStrLength == 0)
            return -100;
		switch (keyCode) {
        case -1:
            if (cursorH > 0) {
                if (cursorIndex > textVector.elementAt(cursorH - 1).toString().length()) {
                    cursorIndex = textVector.elementAt(cursorH - 1).toString().length();
                }
                cursorH--;
            }
            if (isMoreThanCanvas) {
                rightLineIndex--;
                rightLineIndex = rightLineIndex < 0 ? 0 : rightLineIndex;
            }
            break;
        case -2:
            if (cursorH < rowCount - 1) {
                if (cursorIndex > textVector.elementAt(cursorH + 1).toString().length()) {
                    cursorIndex = textVector.elementAt(cursorH + 1).toString().length();
                }
                cursorH++;
            }
            if (isMoreThanCanvas) {
                rightLineIndex++;
                rightLineIndex = rightLineIndex > (maxRowCount) ? maxRowCount
                        : rightLineIndex;
            }
            break;
		}
		return keyCode;
	}
	
	/**
	 * Advances the column, wrapping to column 1 of the next row past the row's end and scrolling
	 * one row when the text overflows. On the last row the column is clamped to that row's length
	 * instead of wrapping.
	 */
	public static void addCursorIndex() {
        if (cursorH < rowCount - 1) {
            cursorIndex++;
            if (cursorIndex > textVector.elementAt(cursorH).toString().length()) {
            	cursorIndex = 1;
            	if(textVector.size()>1) cursorH++;
                if (isMoreThanCanvas) {
                	rightLineIndex ++;
                	rightLineIndex = rightLineIndex > (maxRowCount) ? maxRowCount : rightLineIndex;
                }
            }
        } else {
            cursorIndex++;
            cursorIndex = cursorIndex > textVector.elementAt(cursorH).toString().length() ? textVector.elementAt(cursorH).toString().length() : cursorIndex;           
        }
    }

	/**
	 * Mirror of addCursorIndex. Stepping before column 1 moves to the end of the previous row and
	 * scrolls back one; on the first row the column stops at 0.
	 */
	public static void decCursorIndex() {
        if (cursorH > 0) {
            cursorIndex--;
            if (cursorIndex < 1) {
                cursorIndex = textVector.elementAt(cursorH -1).toString().length();
                cursorH--;
                if (isMoreThanCanvas) {
                    rightLineIndex--;
                    rightLineIndex = rightLineIndex >=0 ? rightLineIndex : 0;
                }
            }
        } else {
            cursorIndex--;
            cursorIndex = cursorIndex>=0?cursorIndex:0;
        }
    }
	
	/**
	 * Same shadow technique as drawStr, but drawn through a caller-supplied graphics context with
	 * a chosen anchor and no font change.
	 */
	public static void drawShadowString(String s, int x, int y, int an, int color, LGraphics g) {
		g.setColor(0);
		g.drawString(s, x + 1, y + 1, an);
        g.setColor(color);
		g.drawString(s, x, y, an);
	}
	
	/**
	 * Wraps trimmed text into rows for drawDialog and returns null for null, empty or failing
	 * input. '\n' and '&' end a row, and every row is trimmed, so consecutive breaks give "" rows.
	 */
	public static String[] substring(String sub, int width, LFont font) {
		try {
			if (sub == null) {
				return null;
			}
			if (sub.equals("")) {
				return null;
			}
			sub = sub.trim();
			Vector vector = new Vector();
			int start = 0;
			String s = null;
			int i = 0;
			while (i < sub.length()) {
				s = sub.substring(i, i + 1);
				// The width test measures the row before character i is added. A row is therefore
				// cut only after it is already wider than width, and it keeps the character that
				// crossed; character i starts the next row.
				if (s.equals("\n") || s.equals("&")) {
					vector
							.addElement(sub.substring(start, i)
									.trim());
					start = i+1;
				} else if (font.stringWidth(sub.substring(start, i)
						.trim()) > width) {
					vector
							.addElement(sub.substring(start, i)
									.trim());
					start = i;
				}
				i++;
			}

			// The remaining text after the last break is added as the final row.
			if (start != sub.length())
				vector.addElement(sub.substring(start).trim());

			if (vector.isEmpty())
				return null;
			int count = vector.size();
			String[] array = new String[count];
			for (i = 0; i < count; i++)
				array[i] = (String) vector.elementAt(i);
			return array;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Slides the panel up from the bottom over five frames of h / 5 px, then types text one
	 * character per frame. At most two wrapped lines are shown at a time. When a page is complete,
	 * bSayNext is set and typing waits for DialogKeyOK.
	 */
	public void drawDialog(String name,String text,int h){
		
		text = StrReplaceRoleName(text);
		// The text is rewrapped and typing restarts only when the text's hash changes. Because
		// oldHashcode is shared with drawCutString, alternating between the two restarts the
		// dialog.
		if (text.hashCode() != oldHashcode) {
			framemove=0;
			linePoint=0;		
			sayPoint=0;
			sayLine=0;
			bSayNext=false;
			substring = substring(text,GTR.scWidth-25,font);
			oldHashcode=text.hashCode();
		}
		// Example: with h 100 the panel rises 20 px per frame, its top moving from scHeight-20 to
		// scHeight-100 by frame 5.
		int mv = h/5;
		if(framemove<5){
			framemove+=1;
			drawView(0,GTR.scHeight-mv*framemove,GTR.scWidth,h);
		}
		if (framemove >= 5) {
			drawView(0,GTR.scHeight-h,GTR.scWidth,h);
	        g.setFont(font);
			// The name sits 4 px below the panel top, and the two text lines sit one and two font
			// heights below it.
			int y = h-4;
            if (name != null)
            	drawShadowString(name, 10, GTR.scHeight - y, T_L, COLYELLOW, g);
            // With linePoint 0, only the first line is being typed. With linePoint 1, the first
            // line is shown whole and the second is being typed.
            if (linePoint == 0)
            	drawShadowString(substring[sayLine].substring(0, sayPoint), 10, GTR.scHeight - y + fontHeight, T_L,0xffffff,g);
            else {
            	drawShadowString(substring[sayLine] , 10, GTR.scHeight - y + fontHeight,T_L, 0xffffff,g);
            	drawShadowString(substring[sayLine+1].substring(0, sayPoint), 10, GTR.scHeight - y + fontHeight*2, T_L, 0xffffff,g);
            }
			// One character is typed per frame. At the end of a line, typing moves to the second
			// line if it exists; otherwise linePoint is restored and the page is marked done.
			// Example: for rows ["abc","de","f"], the first page types "abc" and then "de".
			if (sayPoint <= ((String) substring[(sayLine+linePoint)]).length() - 1) {
				sayPoint += 1;
			} else {
				linePoint++;
				// The test sayLine + linePoint <= length - 1 keeps substring[sayLine+1] in range
				// on a final page with only one line.
				if (linePoint <= 1&&(sayLine+linePoint)<=substring.length-1)
					sayPoint = 0;
				else{				
					linePoint--;
					bSayNext = true; 
				}
			}
		}
	}
	
	/**
	 * Acts only on a finished page. It returns 1 once the last row has been shown, resetting all
	 * counters so the next dialog slides in again. Otherwise it advances two rows and returns 0.
	 * Example: with three rows, the first press moves to row 2 and the second press returns 1.
	 */
	public int DialogKeyOK(){
		if (bSayNext) {
			bSayNext = false;
			if ((sayLine + linePoint) >= substring.length-1) {
				linePoint=0;
				sayLine=0;				
				sayPoint=0;
				framemove=0;
				return 1;
			}
			else {
				sayLine=sayLine+2;
				linePoint=0;				
				sayPoint=0;
			}
		}
		return 0;
	}

	/**
	 * Negative random ints are negated before the modulo. Example: max 6 gives 0 to 5.
	 */
	public static int GtsRandom(int max)
	{
		//random number between 0 and max-1 (1 when max is 1)
		int i = 0;
		if (max < 1) return 0;
		if (max < 2) return 1;
		i = rd.nextInt();
		if(i<0) i=-i;
		return i%max;
	}

	/**
	 * When min >= max it returns min without drawing a number. Example: (3, 7) gives 3 to 6.
	 */
	public static int GtsRandom(int min,int max)
	{
		//return a random number between min and max-1
		int i = 0;

		if (min >= max) return min;
		i = rd.nextInt();
		if(i<0) i=-i;
		return min + i%(max-min);
	}
	
	private void LoadUIImage()
	{
		ImgDlgBG = readImgFormFile("/sys/bg.png");
		ImgUtil = readImgFormFile("/sys/util.png");
		ImgRect = readImgFormFile("/sys/coner.png");
		ImgStar = readImgFormFile("/sys/star.png");
		ImgDlgBG2 = readImgFormFile("/sys/bg2.png");
		ImgOk = readImgFormFile("/sys/ok.png");
		ImgNo = readImgFormFile("/sys/no.png");
		ImgReturn = readImgFormFile("/sys/return.png");
		ImgSysMenu = readImgFormFile("/sys/menu.png");
		ImgMap = readImgFormFile("/sys/map.png");
		ImgShop = readImgFormFile("/sys/shop.png");
		ImgMax = readImgFormFile("/sys/max.png");
		ImgNight= readImgFormFile("/sys/night.png");
		// Five hit overlays, indexed 0 to 4 by drawScreenBlood.
		ImgHit = new LImage[4+1];
		ImgHit[0] = readImgFormFile("/sys/1.png");
		ImgHit[1] = readImgFormFile("/sys/2.png");
		ImgHit[2] = readImgFormFile("/sys/3.png");
		ImgHit[3] = readImgFormFile("/sys/4.png");
		ImgHit[4] = readImgFormFile("/sys/5.png");
	}
	
	private void LoadLogoImage()
	{
		// This name ends in 'p', so readImgFormFile loads it through the header-skipping stream
		// branch.
		ImgSnd = readImgFormFile("/sys/1snd.p");
		ImgSP = readImgFormFile("/sys/sp.png");
		ImgCP = readImgFormFile("/sys/dev.png");
	}
	
	/**
	 * Releases the logo images and loads each title image only if it is not already loaded, so
	 * repeated calls are cheap.
	 */
	public void LoadTitleImage()
	{
		ImgSnd=null;
		ImgSP=null;
		ImgCP=null;
		
		if (ImgTitle == null)
		    ImgTitle = readImgFormFile(GTR.strUIDir+"title.png");
		if (ImgTitle2==null)
			ImgTitle2 = readImgFormFile("/sys/tb.png");
	}
	
	public void FreeTitleImage()
	{
	}
	
    /**
     * Chooses a loader by name suffix: "flt" goes through the MO table, a trailing 'p' means a
     * stream with a header skipped, and anything else is loaded by path under "assets". Stream
     * failures return null.
     */
    public static LImage readImgFormFile(String filename){
		AssetManager am=LSystem.getActivity().getAssets();
        LImage sprite = null;
        InputStream is=null;
        if(filename.endsWith("flt"))
			return readImgFormFileFLT(filename);
        // ".png" ends in 'g', so PNG files take the path branch below rather than this one.
        if(filename.endsWith("p"))
        {
	        try{
	            is=am.open(filename.substring(1));
	            if(is==null) return null;
	            // skip the 5-byte header in front of the image data
	            is.skip(5);
	            sprite = LImage.createImage(is,true);
	            is.close();
	        }
	        catch(Exception i)
	        {}
        }
        else {
        	sprite = LImage.createImage("assets"+filename);
        }

        return sprite; 
    }

	/**
	 * Reads the first bytes of the asset into MO in one read call. On failure the exception is
	 * swallowed and MO keeps its previous contents.
	 */
	public static void readImgFormMO(String filename) {
		AssetManager am=LSystem.getActivity().getAssets();
		try{
			InputStream is=am.open(filename.substring(1));
			is.read(MO);
			is.close();
		}
		catch(Exception i)
		{}
	}

    /**
     * Reads the whole asset, sized by available(), passes each byte through MO and decodes the
     * result as an image. Any exception leaves sprite null.
     */
    public static LImage readImgFormFileFLT(String filename){
		AssetManager am=LSystem.getActivity().getAssets();
        LImage sprite = null;
		byte [] data=null;
		int len=0;
        try{
            InputStream is=am.open(filename.substring(1));
	        if(is==null) return null;
	        len = is.available();
	        data=new byte[len];
			is.read(data);
			is.close();
        }
        catch(Exception i)
        {}
		// map every byte through the MO table
		for(int lp=0;lp<len;lp++)
			data[lp]=MO[data[lp]&0xff];
		try{
			sprite = LImage.createImage(data,0,len);
		}
        catch(Exception i)
        {}
		return sprite;
    }
    
    /**
     * The arrow and icon helpers copy fixed source rectangles from the ImgUtil sprite sheet.
     */
    public static void drawArrowLT(int x,int y){
    	DrawRegion(ImgUtil, 0,0 ,7,9 , x, y);
    }
    
    public static void drawArrowRT(int x,int y){
    	DrawRegion(ImgUtil, 7,0 ,7,9, x, y);
    }

    public static void drawArrowUT(int x,int y){
    	DrawRegion(ImgUtil, 77,0 ,9,7, x, y);
    }

    public static void drawArrowDT(int x,int y){
    	DrawRegion(ImgUtil, 77,7 ,9,7, x, y);
    }

    /**
     * Returns the x position after the 13 px icon plus a 2 px gap, for chaining the next element.
     */
    public static int drawLEV(int x, int y){
    	DrawRegion(ImgUtil, 3,9 ,13,5, x, y);
    	return x+13+2;
    }

    public static void drawIconYes(int x, int y){
    	g.drawImage(ImgOk, x,y, 0);
    }

    public static void drawIconReturn(int x, int y){
    	g.drawImage(ImgReturn, x,y, 0);
    }

    public static void drawIconMenu(int x, int y){
    	g.drawImage(ImgSysMenu, x,y, 0);
    }

    public static void drawIconMap(int x, int y){
    	g.drawImage(ImgMap, x,y, 0);
    }

    public static void drawIconShop(int x, int y){
    	g.drawImage(ImgShop, x,y, 0);
    }

    public static void drawIconNo(int x, int y){
    	g.drawImage(ImgNo, x,y, 0);
    }

    /**
     * Draws a 9 px wide track of 2 px strips between two 7 px arrow caps, with a thumb moved by (h
     * - 14) / lvnum pixels per step. Example: h 80 and lvnum 5 give a 13 px step, so curlv 2 puts
     * the thumb at y + 33.
     */
    public static void drawScrollBarV(int x,int y,int h,int curlv,int lvnum){
    	int i = y+7;
    	while (i < (y+h-7)){
    		DrawRegion(ImgUtil, 25,12 ,9,2, x, i);
    		i += 2;
    	}
    	DrawRegion(ImgUtil, 77,0 ,9,7, x, y);
    	DrawRegion(ImgUtil, 77,7 ,9,7, x, y+h-7);
		i = (h-14)/lvnum;
    	DrawRegion(ImgUtil, 16,9 ,9,5, x, y+7+i*curlv);
    }
    
    /**
     * Draws a speaker icon followed by lv bars 4 px wide, spaced 5 px from x + 11. lv is clamped
     * to 0-5, and 0 draws a separate icon instead of bars.
     */
    public static void drawSoundLev(int x,int y,int lv){
    	DrawRegion(ImgUtil, 51,0 ,10,14, x, y);
    	if (lv < 0) lv = 0; 
    	if (lv > 5) lv = 5; 
    	if (lv==0)
        	DrawRegion(ImgUtil, 65,0 ,12,11, x, y);
    	else {
			for(int i=0;i<lv;i++)
			{
	        	DrawRegion(ImgUtil, 61,0 ,4,14, x+11+i*5, y);
    		}
    	}
    }

    /**
     * Fills a solid panel and draws a light border inset 1 px. The border lines stop 8 px short of
     * each corner, where one 8 px ImgRect piece is mirrored or rotated to fit the corner.
     */
    public static void drawView(int x,int y,int w,int h, int col){
    	g.setColor(col);
    	g.fillRect(x, y, w, h);
    	g.setColor(COLGRYLIGHT);
    	g.drawLine(x+8,y+1,x+w-8,y+1);
    	g.drawLine(x+8,y+h-2,x+w-8,y+h-2);
    	g.drawLine(x+1,y+8,x+1,y+h-8);
    	g.drawLine(x+w-2,y+8,x+w-2,y+h-8);
    	g.drawRegion(ImgRect, 0,0, 8, 8, GAnim.GTRANS_NONE, x,y, T_L);
    	g.drawRegion(ImgRect, 0,0, 8, 8, GAnim.GTRANS_MIRROR, x+w-8,y, T_L);
    	g.drawRegion(ImgRect, 0,0, 8, 8, GAnim.GTRANS_ROT270, x,y+h-8, T_L);
    	g.drawRegion(ImgRect, 0,0, 8, 8, GAnim.GTRANS_ROT180, x+w-8,y+h-8, T_L);    	
    }

    /**
     * Like the coloured drawView, but the fill is ImgDlgBG tiled downward. The width is clamped to
     * the image width, so the border is drawn at the clamped width too.
     */
    public static void drawView(int x,int y,int w,int h){
    	int i,j,k;

    	if (w > ImgDlgBG.getWidth()) w = ImgDlgBG.getWidth();
    	int imgH=ImgDlgBG.getHeight();
    	if (h <= imgH) {
    		DrawRegion(ImgDlgBG, 0,0 ,w,h, x, y);
    	}
    	else{
    		// Example: with a 64 px tile and h 150, two full tiles are drawn and then a 22 px
    		// strip at y + 128.
    		k = h / imgH;
    		j = h % imgH;
    		for (i=0;i<k;i++)
        		DrawRegion(ImgDlgBG, 0,0 ,w,imgH, x, y+i*imgH);    			
    		if (j > 0)
    	        DrawRegion(ImgDlgBG, 0,0 ,w,j, x, y+i*imgH);    			
    	}
    	g.setColor(COLGRYLIGHT);
    	g.drawLine(x+8,y+1,x+w-8,y+1);
    	g.drawLine(x+8,y+h-2,x+w-8,y+h-2);
    	g.drawLine(x+1,y+8,x+1,y+h-8);
    	g.drawLine(x+w-2,y+8,x+w-2,y+h-8);
    	g.drawRegion(ImgRect, 0,0, 8, 8, GAnim.GTRANS_NONE, x,y, T_L);
    	g.drawRegion(ImgRect, 0,0, 8, 8, GAnim.GTRANS_MIRROR, x+w-8,y, T_L);
    	g.drawRegion(ImgRect, 0,0, 8, 8, GAnim.GTRANS_ROT270, x,y+h-8, T_L);
    	g.drawRegion(ImgRect, 0,0, 8, 8, GAnim.GTRANS_ROT180, x+w-8,y+h-8, T_L);    	
    }

    /**
     * The colour and outset pulse with GTR.tickcnt. Example: tick 13 gives i 5, so the colour is
     * COLSEL2[5] and the box is enlarged by 2 px on each side.
     */
    public static void drawSelBox(int x, int y, int w, int h){
    	int i = GTR.tickcnt%8;
		g.setColor(COLSEL2[i]);
		i = i>>1;
		g.drawRect(x-i, y-i, w+i+i, h+i+i+1);			
    }

	/**
	 * img holds 13 equal cells. Cells 0-9 are digits, cell 10 is drawn before a non-negative value
	 * when sp is 1, cell 11 is drawn before a negative value, and cell 12 is used by
	 * drawTwoNumber. Cells advance by w - 1, so neighbours overlap 1 px. Returns the x after the
	 * last cell.
	 */
	public static int drawNumber(LImage img,int x,int y,long num,int sp){
		int w = img.getWidth()/13, h = img.getHeight();
		long rest = num;
		int x1 = x;
		if (num == 0){
			if (sp == 1) {
				g.drawRegion(img,10*w,0, w, h, GAnim.GTRANS_NONE, x1, y, T_L);
				x1 += w-1;
			}
			g.drawRegion(img, 0*w,0, w, h, GAnim.GTRANS_NONE, x1, y, T_L);
			x1 += w-1;			
		}
		else
		{
			// Digits are taken from 10,000,000 downward, so values of up to eight digits are
			// drawn. sg suppresses leading zeros but keeps inner ones: 405 draws 4, 0 and 5.
			int sg,m = 10000000;
			if ((num > 0) && (sp == 1)){
				g.drawRegion(img,10*w,0, w, h, GAnim.GTRANS_NONE, x1, y, T_L);
				x1 += w-1;
			}
			if (num < 0){
				g.drawRegion(img,11*w,0, w, h, GAnim.GTRANS_NONE, x1, y, T_L);
				x1 += w-1;
				rest=-rest;
			}
			sg = 0;
			while(m > 0){
				int n = (int)(rest/m);
				if (n > 0)
					sg = 1;
				rest = rest%m;
				m = m/10; 
				if (sg == 1){
					g.drawRegion(img,n*w,0, w, h, GAnim.GTRANS_NONE, x1, y, T_L);
					x1 += w-1;
				}
			}
		}
		return x1;
	}

	/**
	 * Draws num1, then separator cell 12, then num2, and returns the x after num2.
	 */
	public static int drawTwoNumber(LImage img,int x,int y,long num1,long num2){
		int w = img.getWidth()/13, h = img.getHeight();
		x = drawNumber(img,x,y,num1,0);							
		g.drawRegion(img,12*w,0, w, h, GAnim.GTRANS_NONE, x, y, T_L);
		x = drawNumber(img,x+w-1,y,num2,0);
		return x;
    }		

	/**
	 * The 100 px panel at the bottom keeps its lower 40 px free of text for the OK and Return
	 * buttons placed 25 px above its bottom edge.
	 */
	public static void drawQuestion(String question)
	{
		final int w=GTR.scWidth;
		final int h=100;
		final int y=GTR.scHeight-h;
		drawView(0, y, w, h);
		drawCutString(question, 10, y+10, w-20, h-40, 0, COLWHITE, 1);
                int cy = y+h-10-15;
                drawButton(0+10, cy, GTR.strOK);
                drawButton(0+w-10-40, cy, GTR.strReturn);
	}

	/**
	 * Draws a centred 160 px panel with the text above one centred OK button.
	 */
	public static void drawMessage(String msg)
	{
		final int w=GTR.scWidth;
		final int h=160;
		final int y=(GTR.scHeight-h)/2;
		drawView(0, y, w, h);
		drawCutString(msg, 10, y+10, w-20, h-40, 0, COLWHITE, 1);
                int cx = 0+(w - 40)/2,cy = y+h-10-15;
                drawButton(cx, cy, GTR.strOK);
	}

	public static void drawMessageOnly(String msg)
	{
		final int w=GTR.scWidth;
		final int h=140;
		final int y=(GTR.scHeight-h)/2;
		drawView(0, y, w, h);
		drawCutString(msg, 10, y+10, w-20, h-40, 0, COLWHITE, 1);
	}

	/**
	 * The box is sized from the estimated label width plus 2 px padding on each side.
	 */
	public static void drawButton(int x, int y, String label){
		int w = 4 + fontWidth*label.length();
		int h = 4 + fontHeight;
		g.setFont(font);
		g.setColor(COLGRYLIGHT);
		g.drawRect(x,y,w,h);
		g.setColor(COLWHITE);
		g.drawString(label,x+2, y+2, 0);
	}
    
    /**
     * The number is drawn 2 px after the prompt's estimated width and 4 px lower, with the
     * GTR.ImgNum1 digit sheet.
     */
    public static void drawInfo(int x,int y,String prompt, int num,int cl)
    {
        int p=prompt.length()*fontWidth;
		drawStr(prompt,x,y,cl,1);
		drawNumber(GTR.ImgNum1,x+p+2,y+4,num, 0);
    }

    public static void drawInfo(int x,int y,String prompt, int num1,int num2,int cl)
    {
        int p=prompt.length()*fontWidth;
		drawStr(prompt,x,y,cl,1);
		drawTwoNumber(GTR.ImgNum1,x+p+2,y+4,num1,num2);
    }

	/**
	 * The icon sheet is a grid 10 cells across of square cells width/10 wide. An id maps to column
	 * id % 10 and row id / 10, so id 23 is column 3, row 2. flag 1 first draws cell 0 underneath
	 * as a backdrop.
	 */
	public static void drawItem(int id,int x,int y, int flag){
		int smallwidth=GTR.ImgItems.getWidth()/10;
		if (flag == 1)
			DrawRegion(GTR.ImgItems, 0, 0 ,smallwidth ,smallwidth , x, y);
		DrawRegion(GTR.ImgItems, (id%10)*smallwidth ,(id/10)*smallwidth ,smallwidth ,smallwidth , x, y);
    }

	public static void drawItem(LImage img,int id,int x,int y, int flag){
		int smallwidth=img.getWidth()/10;
		if (flag == 1)
			DrawRegion(img, 0, 0 ,smallwidth ,smallwidth , x, y);
		DrawRegion(img, (id%10)*smallwidth ,(id/10)*smallwidth ,smallwidth ,smallwidth , x, y);
    }

	/**
	 * Draws a black box with a light outline and a filled part inset 2 px. The filled width is cut
	 * - 2, so cut counts from the bar's left edge.
	 */
	public static void drawBar(int x, int y, int w, int h, int cut, int col) {
        g.setColor(BGColBlk);
        g.fillRect(x, y, w, h);
        g.setColor(BGColLgt);
        g.drawRect(x, y, w, h);
        g.setColor(col);
		g.fillRect(x+2,y+2,cut-2,h-3);
	}

	public static void drawLifeBar(LImage img,int x,int y,int hp,int hpmax) {
		int w=img.getWidth();
		int h=img.getHeight();
		// The image is cropped to hp/hpmax of its width. Multiplying before dividing keeps
		// precision: width 100, hp 30 and hpmax 120 give 25 px.
		DrawRegion(img, 0, 0 ,hp*w/hpmax,h , x, y);
	}

    public static void drawImgCenter(LImage img){
    	g.drawImage(img, GTR.scWidth/2, GTR.scHeight/2, V_H);
    }

    /**
     * Tiles the overlay down the screen from y 0 until the screen height is covered.
     */
    public static void drawNight(){
    	int h;
    	h = ImgNight.getHeight();
    	for(int y=0;y<GTR.scHeight;y+=h)
	    	g.drawImage(ImgNight, 0,y, 0);
    }

	/**
	 * Frames left of the hit overlay. ScreenBlood restarts the count at 15.
	 */
	public static int ScBloodCnt = 0;
	public static void ScreenBlood()
	{
		ScBloodCnt = 15;
	}

	public static void drawScreenBlood()
	{
		int i=0;

		if (ScBloodCnt < 1)	return;
		ScBloodCnt--;
		// The remaining count picks an overlay three frames at a time: 14-12 use image 0, 11-9
		// image 1, 8-6 image 2, 5-3 image 3 and 2-0 image 4.
		if (ScBloodCnt > 11) i = 0; 
		else if (ScBloodCnt > 8) i = 1;
		else if (ScBloodCnt > 5) i = 2;
		else if (ScBloodCnt > 2) i = 3;
		else if (ScBloodCnt >= 0) i = 4;
		else i = 0;

		g.drawImage(ImgHit[i], 0,0, 0);
		// The same image is mirrored and rotated into the other three corners, anchored there with
		// the right and bottom anchor values.
		g.drawRegion(ImgHit[i], 0,0, ImgHit[i].getWidth(),ImgHit[i].getHeight(), GAnim.GTRANS_MIRROR, GTR.scWidth,0, T_R);
		g.drawRegion(ImgHit[i], 0,0, ImgHit[i].getWidth(),ImgHit[i].getHeight(), GAnim.GTRANS_MIRROR_ROT180, 0,GTR.scHeight, B_L);
		g.drawRegion(ImgHit[i], 0,0, ImgHit[i].getWidth(),ImgHit[i].getHeight(), GAnim.GTRANS_ROT180, GTR.scWidth,GTR.scHeight, B_R);
	}

	/**
	 * Frames left of the skill animation. SkillShowAnim starts a 20-frame run.
	 */
	public static int SkillShowCnt = 0;
	public static int SKid=0;
	public static void SkillShowAnim(int SkillId)
	{
		SkillShowCnt = 20;
		SKid = SkillId;
        GTR.AnimSkillTipObj.StartAction(SkillId);        
        GTR.AnimSkillTipObj.SetXY(GTR.scWidth/2,GTR.scHeight/2);
	}
	
	/**
	 * Returns 1 only on the frame the countdown reaches 0, so the caller sees completion exactly
	 * once, and returns 0 on every other call.
	 */
	public static int drawSkillShowAnim()
	{
		if (SkillShowCnt < 1) return 0;
		SkillShowCnt--;
	    GTR.AnimSkillTipObj.RunAction();	
        GTR.AnimSkillTipObj.draw(g,0,0);
		if (SkillShowCnt == 0) return 1;
        return 0;
	}	
	
	/**
	 * Draws an untransformed region anchored at its top-left corner.
	 */
	public static void DrawRegion(LImage srcimage,int srcx,int srcy,int w,int h,int tox,int toy){
    	g.drawRegion(srcimage,srcx,srcy,w,h,GAnim.GTRANS_NONE,tox,toy,T_L);    	    	
	}

	public static void DrawRegion(LImage srcimage,int srcx,int srcy,int w,int h,int tox,int toy,int an){
    	g.drawRegion(srcimage,srcx,srcy,w,h,GAnim.GTRANS_NONE,tox,toy,an);    	    	
	}
	
    /**
     * Row 0, column 0 serves as the shake counter, and ScreenRock sets it to 10 only while it is
     * 0, so repeated triggers do not restart a shake. Rows 1-12 are x/y offset pairs whose sums
     * over each group of three rows are 0.
     */
    public static int[][] ScrRock={{0,0},{-2,-2},{0,4},{2,-2},{2,-2},{0,4},{-2,-2},{-2,-2},{0,4},{2,-2},{2,-2},{0,4},{-2,-2}};
    public static void ScreenRock()
    {
    	if (ScrRock[0][0] == 0)
    	    ScrRock[0][0] = 10;
    }

    /**
     * Index 0 is the flash counter, set to 20 only while idle. Entries 1-20 alternate red and
     * black in pairs.
     */
    public static int[] ScrFlash={0,0xffff0000,0xffff0000,0xff000000,0xff000000,0xffff0000,0xffff0000,0xff000000,0xff000000,0xffff0000,0xffff0000,0xff000000,0xff000000,0xffff0000,0xffff0000,0xff000000,0xff000000,0xffff0000,0xffff0000,0xff000000,0xff000000};
    public static void ScreenFlash() 
    {
    	if (ScrFlash[0] == 0)
    	    ScrFlash[0] = 20;
    }
    
    /**
     * Quarter-wave sine values scaled by 256, one every 5 degrees from 0 to 90; 19 entries give
     * degreeStep 90 / 18 = 5.
     */
    private static final int[] SINES = {
        0, 22, 44, 66, 88, 108, 128, 147, 165, 181, 196, 210, 222, 232, 241, 247, 252, 255, 256
    };

	private static final int degreeStep = 90 / (SINES.length - 1);

    /**
     * Rounds to the nearest table step. Example: 33 degrees gives (33 + 2) / 5 = 7, so 147, the
     * value for 35 degrees.
     */
    private static int baseSin(int degree) {
        return SINES[(degree+(degreeStep>>1)) / degreeStep];
    }

    /**
     * Reduces the angle to -359..359, uses odd symmetry for negatives and folds the other
     * quadrants onto 0-90. Example: 200 degrees gives -baseSin(20), which is -88.
     */
    public static int sinTimes256(int degree_) {
        degree_ %= 360;
        if (degree_ < 0)
            return -sinTimes256(-degree_);
        if (degree_ <= 90) {
            return baseSin(degree_);
        } else if (degree_ <= 180) {
            return baseSin(180 - degree_);
        } else if (degree_ <= 270) {
            return -baseSin(degree_ - 180);
        } else {
            return -baseSin(360 - degree_);
        }
    }
    
    /**
     * Uses cos(d) = sin(d + 90), so the same table and rounding apply.
     */
    public static int cosTimes256(int degree_) {
		degree_ += 90;
		return sinTimes256(degree_);
    }
    /**
     * 
     * @param times
     * @param contortTimes
     * @param type 0水平，1垂直
     * @param image
     * @param tox
     * @param toy
     * @param addAngle
     */
	public static final void drawContortImage(int times, int contortTimes, int type, LImage image, int tox, int toy, int addAngle) {
		int width, height;
		// In vertical mode the width and height are swapped, so the same per-line loop runs across
		// columns instead of rows.
		if (type==0) {
			width = image.getWidth();
			height = image.getHeight();
		} else {
			width = image.getHeight();
			height = image.getWidth();
		}
			
		int cy = height/1;
		// The visible strip width h grows with times, while the sway amplitude A shrinks from
		// width/4 to 0. Example: width 80, times 5 and contortTimes 20 give h 20 and A 15.
		int h = width * times/contortTimes;
		int mx = width/2;
		int A = width*(contortTimes - times)/(contortTimes*4);

		// a is the phase step per line and b the starting phase. With times 5 of 20, b starts at
		// 90 degrees.
		int a = addAngle*360/cy;
		int b = times*360/contortTimes;
		// For each 1 px line, the clip is narrowed to a centred strip shifted by aX, and the whole
		// image is drawn shifted by aX, so only that line shows. The clip is left at the last
		// strip on return.
		for (int i=0;i < cy;i++,b+=a) {
			int aX = sinTimes256(b)*A>>8;
			if (type == 0) {
				g.setClip(tox+mx-h/2+aX, toy+i*1, h, 1);
				g.drawImage(image, tox+aX, toy, T_L);
			} else {
				g.setClip(tox+i*1, toy+mx-h/2+aX, 1, h);
				g.drawImage(image, tox, toy+aX, T_L);
			}
		}

	}
    
	private static long time = 0;	
	 /**
     * 水波纹效果
     * 
     * @param image
     * @param flip
     *            是否翻转
     * @param srcx
     * @param srcy
     * @param width
     * @param height
     * @param dstx
     * @param dsty
     * @param type
     *            锚点
     * @throws IllegalArgumentException
     */
	public static final void drawWaveRenderer(LImage image, boolean flip, int srcx, int srcy, int width, int height, int dstx, int dsty, int type) throws IllegalArgumentException{
    	// Only the nine anchor combinations listed are accepted.
    	if (type != 3 && type != 6 && type != 10 && type != 17 && type != 20 &&
    	        type != 24 && type != 33 && type != 36 && type != 40) {
    	        throw new IllegalArgumentException();
    	    }

    	// The source rectangle must lie inside the image.
    	if (srcx < 0 || srcy < 0 || width  < 0 || height < 0 ||
    	        srcx + width  > image.getWidth() ||
    	        srcy + height > image.getHeight()) {
    	        throw new IllegalArgumentException();
    	    }

    	// wtime, height / 8, scales both the wave's amplitude and its frequency.
    	int wtime = height>>3;
    	// anchor bits: 1 hcenter, 2 vcenter, 8 right, 0x20 bottom
    	int offX    = 0 - (((type & 8)!=0)?width:((type & 1)!=0)?width>>1:0);
    	int offY    = 0 - (((type & 0x20)!=0)?height:((type & 2)!=0)?height>>1:0);
    	// A static counter advanced on every call makes the wave move from frame to frame.
    	time++;
		for (int i=0;i<height;i++)
		{
			// Each row gets its own vertical source offset y, clamped so that the row it samples
			// stays between 0 and height-1.
			int y = (int)(wtime*(i+20)*Math.sin((double)wtime*(height-i)/(i+1)+time)/height*1);
			int y2 = i+y;
			if (y2 < 0) y = -i;
			else if (y2 >= height) y = height-i-1;
			// A 1 px clip isolates output row i. Unflipped, it shows source row srcy + i + y;
			// flipped, it shows srcy + height - 1 - i - y, a vertical mirror.
			g.setClip(dstx+offX,dsty+offY+i,width,1);
			if (flip)
				g.drawImage(image, dstx+offX-srcx, dsty+offY-srcy+2*i+1-height+y, T_L);
			else
				g.drawImage(image, dstx+offX-srcx, dsty+offY-srcy-y, T_L);
		}
    }
		
	/**
	 * Fills the whole screen with one colour.
	 */
	public static void CleanScreen(int cl)
	{
		g.setColor(cl);
		g.fillRect(0,0,GTR.scWidth,GTR.scHeight);
	}
	
	/**
	 * Clips to the full screen and draws in colour 0. Any anchor other than 20 treats y as the
	 * bottom edge.
	 */
	public static final void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle, boolean fill, int an, LGraphics g) 
	{
		g.setClip(0, 0, GTR.scWidth, GTR.scHeight);
		
		if (an != 20)
			y -= h; 
		g.setColor(0x00);
		if (fill)
			g.fillArc(x, y, w, h, startAngle, arcAngle);
		else
			g.drawArc(x, y, w, h, startAngle, arcAngle);
	}

	
	/**
	 * Four sectors of an 800 px circle centred on screen, starting at 0, 90, 180 and 270 degrees,
	 * each sweep (10 - idx) * 9 degrees. idx 0 fills the whole circle, the sectors shrink by 9
	 * degrees per step, and nothing is drawn from idx 10 on.
	 */
	public static void drawStartEffect(final int idx) 
	{
		if (idx < 10) {
			for(int j=0;j<4;j++)
				 drawArc(GTR.scWidth/2-400, GTR.scHeight/2+400, 800, 800, j*90, (10-idx)*9,true,0,g);
		}
	}	
	
	/**
	 * The reverse of the start effect with a 500 px circle: each sector sweeps (idx + 1) * 9
	 * degrees and covers the full circle at idx 9. From idx 10 on the whole screen is filled.
	 */
	public static void drawPassEffect(final int idx) 
	{
		if (idx < 10) {
			for(int j=0;j<4;j++)
				drawArc(GTR.scWidth/2-250, GTR.scHeight/2+250, 500, 500, j*90, (idx+1)*9,true,0,g);
		}
		else {
			CleanScreen(1024*1024);
		}
	}	

	public static int GtsAbs(int i) 
	{
		return i<0?-i:i;
	}

	/**
	 * Manhattan distance. Example: (1, 2) to (4, -2) is 3 + 4 = 7.
	 */
	public static int GtsDistance(int sx,int sy,int dx,int dy) 
	{
		int i,j;
		
		i = sx-dx;
		j = sy-dy;
		if (i<0) i=-i;
		if (j<0) j=-j;
		return i+j;
	}
	
	/**
	 * Both edges are inclusive, so the tested area is (w + 1) by (h + 1) pixels. Returns 1 inside
	 * and 0 outside.
	 */
	public static int GtsPntInRect(int px,int py,int x,int y,int w,int h)
	{
		if ((px >= x) && (px <= x+w) && (py >= y) && (py <= y+h)) return 1;
		return 0;
	}
}
