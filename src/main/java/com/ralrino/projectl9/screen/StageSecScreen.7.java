package com.ralrino.projectl9.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class StageSecScreen extends RalriNoScreen {
    private Stage flowstage = null;
    private ButtonGroup[] menuButton = new ButtonGroup[9];//菜单按钮
    private SceneLoader scld = null;
    private boolean flowflag;

    /**
     * Builds the nine menu buttons on the main stage. Index, name and setMenuButtonInput case must
     * stay in step.
     */
    public void setUpMenuButton(){
        menuButton[0] = new  ButtonGroup("vit");
        menuButton[1] = new  ButtonGroup("coin");
        menuButton[2] = new  ButtonGroup("star");
        menuButton[3] = new  ButtonGroup("diamonds");
        menuButton[4] = new  ButtonGroup("setting");
        menuButton[5] = new  ButtonGroup("itemshop");
        menuButton[6] = new  ButtonGroup("itembox");
        menuButton[7] = new  ButtonGroup("challenge");
        menuButton[8] = new  ButtonGroup("handbook");
        // The third argument 1 is libGDX Align.center, so these coordinates are button centres.
        menuButton[0].setPosition(64,896,1);
        menuButton[1].setPosition(576,896,1);
        menuButton[2].setPosition(64,768,1);
        menuButton[3].setPosition(576,768,1);
        menuButton[4].setPosition(64,64,1);
        menuButton[5].setPosition(384,80,1);
        menuButton[6].setPosition(544,80,1);
        menuButton[7].setPosition(64,608,1);
        menuButton[8].setPosition(576,608,1);
        menuButton[0].setName("0");
        menuButton[1].setName("1");
        menuButton[2].setName("2");
        menuButton[3].setName("3");
        menuButton[4].setName("4");
        menuButton[5].setName("5");
        menuButton[6].setName("6");
        menuButton[7].setName("7");
        menuButton[8].setName("8");
        stage.addActor(menuButton[0]);
        stage.addActor(menuButton[1]);
        stage.addActor(menuButton[2]);
        stage.addActor(menuButton[3]);
        stage.addActor(menuButton[4]);
        stage.addActor(menuButton[5]);
        stage.addActor(menuButton[6]);
        stage.addActor(menuButton[7]);
        stage.addActor(menuButton[8]);
        for(int i=0;i<9;i++){
            menuButton[i].addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"popbutton",1.0f);
                    //调用分支函数
                    StageSecScreen.this.flowflag = true;//表示已经点击过了
                    // Removes whatever board the overlay stage still shows before the new one is
                    // loaded onto it.
                    StageSecScreen.this.flowstage.clear();
                    // Each menu button's name is its array index, so parsing the name gives the
                    // index that setMenuButtonInput switches on. A non-numeric name would make
                    // Integer.valueOf throw.
                    StageSecScreen.this.setMenuButtonInput(Integer.valueOf(event.getListenerActor().getName().toString()));
                }
            });
        }
    }

    /**
     * Loads the scene for the pressed menu index, wires its board and notifies the game with a
     * per-button event. An index with no case does nothing.
     */
    public void setMenuButtonInput(int iIdx){
        switch (iIdx){
            case 0:
                scld.loadScene("myLife");
                StageSecScreen.this.setVitRecoverInput();
                RalriNoSystem.game.notify(null,"vitclick");
                break;
            case 1:
                scld.loadScene("shop");
                // Shop tab argument: coin button opens tab 1, diamond button tab 2, item shop tab
                // 0.
                StageSecScreen.this.setUpShopInputProcess(1);
                RalriNoSystem.game.notify(null,"coinclick");
                break;
            case 3:
                scld.loadScene("shop");
                StageSecScreen.this.setUpShopInputProcess(2);
                RalriNoSystem.game.notify(null,"diamondclick");
                break;
            case 4:
                scld.loadScene("mapSetting");
                setMapSettingInput();
                RalriNoSystem.game.notify(null,"optionclick");
                break;
            case 5:
                scld.loadScene("shop");
                StageSecScreen.this.setUpShopInputProcess(0);
                RalriNoSystem.game.notify(null,"shopclick");
                break;
            case 6:
                scld.loadScene("bag");
                setBagInput();
                RalriNoSystem.game.notify(null,"bagclick");
                break;
            case 7:
                scld.loadScene("challengeBoostUp");
                StageSecScreen.this.setChallengeBoostUp();
                RalriNoSystem.game.notify(null,"challengeclick");
                break;
            case 8:
                scld.loadScene("monsterManual");
                setHandBookProcess();
                RalriNoSystem.game.notify(null,"handbookclick");
                break;
            default:
                break;
        }
    }

    public void setMapSettingInput(){
        // Input goes only to the overlay stage while a board is open, so menu buttons on the main
        // stage stop reacting.
        Gdx.input.setInputProcessor(flowstage);
        CompositeItem opItem = this.scld.sceneActor.getCompositeById("boardMapSetting");
        opItem.setPosition(320,544,1);
        opItem.setVisible(true);
        flowstage.addActor(opItem);
        CompositeItem mItem = opItem.getCompositeById("btnMusic");
        CompositeItem sItem = opItem.getCompositeById("btnVoice");
        // The clip image marks a muted channel, so it is shown when the flag is false.
        mItem.getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bBGMFlag);
        sItem.getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bPCMFlag);
        SimpleButtonScript mbutton = new SimpleButtonScript();
        SimpleButtonScript sbutton = new SimpleButtonScript();
        mbutton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The click sound plays with the flags as they were before the toggle. The "cjbgm"
                // call after it uses the new flags.
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                RalriNoSystem.game.MainData.bBGMFlag = !RalriNoSystem.game.MainData.bBGMFlag;
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"cjbgm",1.0f);
                StageSecScreen.this.scld.sceneActor.getCompositeById("boardMapSetting").getCompositeById("btnMusic").getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bBGMFlag);
                if(!RalriNoSystem.game.MainData.bBGMFlag)
                    RalriNoSystem.game.notify(null,"closemusic");
            }
        });
        sbutton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                RalriNoSystem.game.MainData.bPCMFlag = !RalriNoSystem.game.MainData.bPCMFlag;
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"cjbgm",1.0f);
                StageSecScreen.this.scld.sceneActor.getCompositeById("boardMapSetting").getCompositeById("btnVoice").getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bPCMFlag);
                if(!RalriNoSystem.game.MainData.bPCMFlag)
                    RalriNoSystem.game.notify(null,"closesound");
            }
        });
        mItem.addScript(mbutton);
        sItem.addScript(sbutton);
        SimpleButtonScript backbutton = new SimpleButtonScript();
        backbutton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                StageSecScreen.this.ItemHide(StageSecScreen.this.scld.sceneActor.getCompositeById("boardMapSetting"));
            }
        });
        opItem.getCompositeById("btnReturnMap").addScript(backbutton);
        ItemShow(opItem);
    }

    /**
     * Packs owned items into consecutive slots: i is the item type and inum the next free slot. If
     * only types 0 and 3 are owned, itemImg1 shows type 0 and itemImg2 shows type 3.
     */
    public void setBagInput(){
        Gdx.input.setInputProcessor(flowstage);
        CompositeItem bItem = this.scld.sceneActor.getCompositeById("boardBag");
        CompositeItem dItem = this.scld.sceneActor.getCompositeById("boardItemDetail");
        dItem.setVisible(false);
        bItem.setPosition(320,480,1);
        bItem.setVisible(true);
        flowstage.addActor(bItem);
        Label.LabelStyle style;
        style = new Label.LabelStyle();
        style.font = GameAssets.getInstance().fnt_bagitemnum;
        int inum = 0;
        int i=0;
        // All 16 slots are hidden first, so slots past the last owned item stay empty.
        for(i=0;i<16;i++){
            bItem.getImageById("itemImg"+(i+1)).setVisible(false);
            bItem.getLabelById("itemNum"+(i+1)).setVisible(false);
        }
        for(i=0;i<16;i++){
            if(i<16&&RalriNoSystem.game.MainData.getItemNum(i)>0){
                // Icon regions are named by type plus one, so type 0 uses region "1".
                bItem.getImageById("itemImg"+(inum+1)).setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item,""+(i+1))));
                bItem.getImageById("itemImg"+(inum+1)).setVisible(true);
                bItem.getLabelById("itemNum"+(inum+1)).setStyle(style);
                bItem.getLabelById("itemNum"+(inum+1)).setColor(Color.WHITE);
                // The slot image keeps the item type in its name, and its touch handler reads it
                // back to open the matching detail.
                bItem.getImageById("itemImg"+(inum+1)).setName(""+(i));
                bItem.getLabelById("itemNum"+(inum+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(i));
                bItem.getLabelById("itemNum"+(inum+1)).setVisible(true);
                bItem.getImageById("itemImg"+(inum+1)).addListener(new InputListener(){
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                        setDetailBoard(Integer.valueOf(event.getListenerActor().getName().toString()),true);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                inum++;
            }
        }
        SimpleButtonScript backbutton = new SimpleButtonScript();
        backbutton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                StageSecScreen.this.ItemHide(StageSecScreen.this.scld.sceneActor.getCompositeById("boardBag"));
            }
        });
        bItem.getCompositeById("btnClose").addScript(backbutton);
        style = new Label.LabelStyle();
        style.font = GameAssets.getInstance().fnt_bagpage;
        bItem.getLabelById("itemPageNum").setStyle(style);
        // The page label is always set to "1".
        bItem.getLabelById("itemPageNum").setText("1");
        ItemShow(bItem);
    }

    /**
     * Shows the detail board for itemType. mode false or an item with use mode 0 hides the use
     * button and closes the board on any touch.
     */
    public void setDetailBoard(int itemType,boolean mode){
        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"window",1.0f);
        CompositeItem item = this.scld.sceneActor.getCompositeById("boardItemDetail");
        // A fully transparent 640x960 image placed behind the board catches touches outside it and
        // closes the board.
        Image back = new Image(GameAssets.getInstance().blackback);
        item.addActor(back);
        back.clearListeners();
        back.toBack();
        back.setColor(1,1,1,0);
        back.setSize(640,960);
        back.setOrigin(1);
        item.setPosition(320,480,1);
        // The board is centred at (320,480), so its local origin sits at screen (320-w/2,
        // 480-h/2). Placing back at (w/2-320, h/2-480) puts it at screen (0,0) and covers the full
        // 640x960 area.
        back.setPosition(item.getWidth()/2-320,item.getHeight()/2-480);
        item.setVisible(true);
        flowstage.addActor(item);
        item.toFront();
        Label.LabelStyle nstyle;
        nstyle = new Label.LabelStyle();
        nstyle.font = GameAssets.getInstance().fnt_itemname;
        item.getLabelById("textItemName").setStyle(nstyle);
        item.getLabelById("textItemName").setText(FuncTools.getItemDetail(itemType)[0]);
        Label.LabelStyle istyle;
        istyle = new Label.LabelStyle();
        istyle.font = GameAssets.getInstance().fnt_mubiaozi;
        item.getLabelById("textItemDiscription").setStyle(istyle);
        item.getLabelById("textItemDiscription").setText(FuncTools.getItemDetail(itemType)[1]);
        item.getImageById("itemImg").setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item,""+(itemType+1))));
        // Listeners from an earlier opening are cleared, so a handler for a previous type cannot
        // fire again.
        item.clearListeners();
        item.getCompositeById("btnUse").clearListeners();
        if(item.getCompositeById("btnUse").getListeners().size==0){
            SimpleButtonScript usebutton = new SimpleButtonScript();
            usebutton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                    // The use button's name holds the type shown when it was wired.
                    int type = Integer.valueOf(event.getListenerActor().getName().toString());
                    // Passes -1 for the used item before applying its effect.
                    RalriNoSystem.game.MainData.setItemNum(type,-1);
                    // Types 0-2 go to setTotalVitRecover with tiers 0-2, types 3-5 to setCoinNum,
                    // and types 10-12 to setDiamondNum. Any other type only has its count changed
                    // here.
                    switch (type){
                        case 0:
                            RalriNoSystem.game.MainData.setTotalVitRecover(0);
                            break;
                        case 1:
                            RalriNoSystem.game.MainData.setTotalVitRecover(1);
                            break;
                        case 2:
                            RalriNoSystem.game.MainData.setTotalVitRecover(2);
                            break;
                        case 3:
                            RalriNoSystem.game.MainData.setCoinNum(500);
                            break;
                        case 4:
                            RalriNoSystem.game.MainData.setCoinNum(30000);
                            break;
                        case 5:
                            RalriNoSystem.game.MainData.setCoinNum(200000);
                            break;
                        case 10:
                            RalriNoSystem.game.MainData.setDiamondNum(20);
                            break;
                        case 11:
                            RalriNoSystem.game.MainData.setDiamondNum(120);
                            break;
                        case 12:
                            RalriNoSystem.game.MainData.setDiamondNum(30);
                            break;
                        default:
                            break;
                    }
                    // The bag is rebuilt so an item whose count reached zero leaves its slot and
                    // the rest shift down.
                    bagNumFresh();
                    StageSecScreen.this.scld.sceneActor.getCompositeById("boardItemDetail").setVisible(false);
                }
            });
            item.getCompositeById("btnUse").addScript(usebutton);
            // Set after the script is added. The handler reads the name when clicked, so it gets
            // this itemType.
            item.getCompositeById("btnUse").setName(""+itemType);
        }
        back.addListener(
                new InputListener(){
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if(StageSecScreen.this.scld.sceneActor.getCompositeById("boardItemDetail").isVisible())
                            StageSecScreen.this.scld.sceneActor.getCompositeById("boardItemDetail").setVisible(false);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                }
        );
        if(FuncTools.getItemUseMode(itemType)==0||mode==false){
            item.getCompositeById("btnUse").setVisible(false);
            item.addListener(
                    new InputListener(){
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if(StageSecScreen.this.scld.sceneActor.getCompositeById("boardItemDetail").isVisible())
                                StageSecScreen.this.scld.sceneActor.getCompositeById("boardItemDetail").setVisible(false);
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    }
            );
        }
        else{
            // Types 0-2 are the stamina items, so their use button is hidden while stamina is
            // full.
            if(itemType>=0&&itemType<=2){
                if(RalriNoSystem.game.MainData.isVitMax()){
                    item.getCompositeById("btnUse").setVisible(false);
                }else{
                    item.getCompositeById("btnUse").setVisible(true);
                }
            }
            else{
                item.getCompositeById("btnUse").setVisible(true);
            }
        }
    }

    /**
     * Rebuilds the bag slots with the same packing as setBagInput, without resetting label styles.
     */
    public void bagNumFresh(){
        CompositeItem bItem = this.scld.sceneActor.getCompositeById("boardBag");
        int inum=0;
        int i=0;
        for(i=0;i<16;i++)
        {
            bItem.getImageById("itemImg"+(i+1)).setVisible(false);
            bItem.getLabelById("itemNum"+(i+1)).setVisible(false);
        }
        for(i=0;i<16;i++){
            if(i<16&&RalriNoSystem.game.MainData.getItemNum(i)>0){
                // Actor.clear drops the slot's earlier listeners and actions, so the slot opens
                // only the item it now holds.
                bItem.getImageById("itemImg"+(inum+1)).clear();
                bItem.getImageById("itemImg"+(inum+1)).setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item,""+(i+1))));
                bItem.getImageById("itemImg"+(inum+1)).setVisible(true);
                bItem.getLabelById("itemNum"+(inum+1)).setColor(Color.WHITE);
                bItem.getImageById("itemImg"+(inum+1)).setName(""+(i));
                bItem.getLabelById("itemNum"+(inum+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(i));
                bItem.getLabelById("itemNum"+(inum+1)).setVisible(true);
                bItem.getImageById("itemImg"+(inum+1)).addListener(new InputListener(){
                    // No click sound here. setDetailBoard plays its own "window" sound.
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        setDetailBoard(Integer.valueOf(event.getListenerActor().getName().toString()),true);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                inum++;
            }
        }
    }

    /**
     * Returns {name, description} for itemType from pairs stored at 2*itemType and 2*itemType+1.
     * The table holds types 0-12; a larger type throws ArrayIndexOutOfBoundsException.
     */
    public String[] getItemDetail(int itemType){
        String[] string = {"小体力药剂","usedto1","中体力药剂","usedto2","大体力药剂","usedto3",
        "小金币堆","usedto4","中金币堆","usedto5","大金币堆","usedto6",
        "双倍HP","usedto7","出来带燃烧","usedto8","三色开局","usedto9",
        "敌方攻击力削弱","usedto10","小钻石包","usedto11","中钻石包","usedto12",
         "大钻石包","usedto13"};
        String[] detail = {string[(itemType)*2+0],string[(itemType)*2+1]};
        return detail;
    }
}
