/*
 * Holds the settings and live task counters of one stage in a single shared object obtained
 * through getInstance. getStageData resets the state, picks a stage JSON asset by index, repairs
 * its quoting with convertStandardJSONString and copies the stage settings into public fields.
 * getEnemyTypeData and getEnemyGroupData reread the asset chosen by the stored stagenum, so they
 * follow getStageData. During play the two setStageData overloads add progress into taskGoal,
 * indexed by TASKTYPE codes, and getLeftNum compares one counter with its target.
 */
package com.ralrino.projectl9.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class StageData {
    public static final int GAMEMODE_CHALLENGE = 1;
    public static final int GAMEMODE_NORMAL = 0;

    public static final int ENEMYATK_MODE_LOOP = 0;
    public static final int ENEMYATK_MODE_BOTIMES = 1;

    /**
     * Task type codes double as indexes into taskGoal: each clear family has a total slot followed
     * by eight per-element slots, and every code up to 0x38 fits the 64 slots.
     */
    public static final int TASKTYPE_CLEARTIMES = 0x0;
    public static final int TASKTYPE_CLEARTIMES_0 = 0x01;
    public static final int TASKTYPE_CLEARTIMES_1 = 0x02;
    public static final int TASKTYPE_CLEARTIMES_2 = 0x03;
    public static final int TASKTYPE_CLEARTIMES_3 = 0x04;
    public static final int TASKTYPE_CLEARTIMES_4 = 0x05;
    public static final int TASKTYPE_CLEARTIMES_5 = 0x06;
    public static final int TASKTYPE_CLEARTIMES_6 = 0x07;
    public static final int TASKTYPE_CLEARTIMES_7 = 0x08;

    public static final int TASKTYPE_CLEARTIMES_TRIPLE = 0x09;
    public static final int TASKTYPE_CLEARTIMES_TRIPLE_0 = 0x0a;
    public static final int TASKTYPE_CLEARTIMES_TRIPLE_1 = 0x0b;
    public static final int TASKTYPE_CLEARTIMES_TRIPLE_2 = 0x0c;
    public static final int TASKTYPE_CLEARTIMES_TRIPLE_3 = 0x0d;
    public static final int TASKTYPE_CLEARTIMES_TRIPLE_4 = 0x0e;
    public static final int TASKTYPE_CLEARTIMES_TRIPLE_5 = 0x0f;
    public static final int TASKTYPE_CLEARTIMES_TRIPLE_6 = 0x10;
    public static final int TASKTYPE_CLEARTIMES_TRIPLE_7 = 0x11;

    public static final int TASKTYPE_CLEARTIMES_FOURFOLD = 0x12;
    public static final int TASKTYPE_CLEARTIMES_FOURFOLD_0 = 0x13;
    public static final int TASKTYPE_CLEARTIMES_FOURFOLD_1 = 0x14;
    public static final int TASKTYPE_CLEARTIMES_FOURFOLD_2 = 0x15;
    public static final int TASKTYPE_CLEARTIMES_FOURFOLD_3 = 0x16;
    public static final int TASKTYPE_CLEARTIMES_FOURFOLD_4 = 0x17;
    public static final int TASKTYPE_CLEARTIMES_FOURFOLD_5 = 0x18;
    public static final int TASKTYPE_CLEARTIMES_FOURFOLD_6 = 0x19;
    public static final int TASKTYPE_CLEARTIMES_FOURFOLD_7 = 0x1a;

    public static final int TASKTYPE_CLEARTIMES_ALLCLEAR= 0x1b;
    public static final int TASKTYPE_CLEARTIMES_AUTO= 0x1c;

    public static final int TASKTYPE_CLEARNUM = 0x1d;
    public static final int TASKTYPE_CLEARNUM_0 = 0x1e;
    public static final int TASKTYPE_CLEARNUM_1 = 0x1f;
    public static final int TASKTYPE_CLEARNUM_2 = 0x20;
    public static final int TASKTYPE_CLEARNUM_3 = 0x21;
    public static final int TASKTYPE_CLEARNUM_4 = 0x22;
    public static final int TASKTYPE_CLEARNUM_5 = 0x23;
    public static final int TASKTYPE_CLEARNUM_6 = 0x24;
    public static final int TASKTYPE_CLEARNUM_7 = 0x25;


    /**
     * Marks an empty goal slot after DataClear.
     */
    public static final int TASKTYPE_NULL = 0xff;

    public static final int TASKTYPE_FIREGETTIMES = 0x26;

    public static final int TASKTYPE_ENEMY_ALL = 0x27;
    public static final int TASKTYPE_ENEMY_NUMS = 0x28;
    public static final int TASKTYPE_ENEMY_NUMS_0 = 0x29;
    public static final int TASKTYPE_ENEMY_NUMS_1 = 0x2a;
    public static final int TASKTYPE_ENEMY_NUMS_2 = 0x2b;
    public static final int TASKTYPE_ENEMY_NUMS_3 = 0x2c;
    public static final int TASKTYPE_ENEMY_NUMS_4 = 0x2d;
    public static final int TASKTYPE_ENEMY_NUMS_5 = 0x2e;
    public static final int TASKTYPE_ENEMY_NUMS_6 = 0x2f;
    public static final int TASKTYPE_ENEMY_NUMS_7 = 0x30;
    public static final int TASKTYPE_ENEMY_NUMS_8 = 0x31;
    public static final int TASKTYPE_ENEMY_NUMS_9 = 0x32;

    public static final int TASKTYPE_ENEMY_BOSS_0 = 0x33;
    public static final int TASKTYPE_ENEMY_BOSS_1 = 0x34;
    public static final int TASKTYPE_ENEMY_BOSS_2 = 0x35;
    public static final int TASKTYPE_ENEMY_BOSS_3 = 0x36;

    public static final  int TASKTYPE_TIME_ALIVE = 0x37;
    public static final int TASKTYPE_DISTANCE_ALIVE = 0x38;


    /**
     * Event codes passed to the setStageData overloads; CLEARNUM_S, CLEARTIMES_S, CLEARTIMES_T_S
     * and CLEARTIMES_F_S match no case in either overload, so they change nothing.
     */
    public static final int CHECKMODE_CLEARNUM = 0;  //賽球任務
    public static final int CHECKMODE_CLEARNUM_S = 1;  //賽球任務 單
    public static final int CHECKMODE_CLEARTIMES = 2;
    public static final int CHECKMODE_CLEARTIMES_S = 3;
    public static final int CHECKMODE_CLEARTIMES_T = 4;
    public static final int CHECKMODE_CLEARTIMES_T_S = 5;
    public static final int CHECKMODE_CLEARTIMES_F = 6;
    public static final int CHECKMODE_CLEARTIMES_F_S = 7;
    public static final int CHECKMODE_CLEARNUM_FIRE = 8;
    public static final int CHECKMODE_CLEARTIMES_AUTO = 9;  //自動發球賽球任務
    public static final int CHECKMODE_CLEARTIMES_ALL = 10;  //分球賽球任務
    public static final int CHECKMODE_ENEMY_DEFEAT = 11;
    public static final int CHECKMODE_DISTANCE = 12;
    public static final int CHECKMODE_TIMING = 13;


    /**
     * Values for typeMode, read from taskMode; getStageData zeroes the distance or time
     * accumulator only for the matching mode.
     */
    public static final int TASKMODE_CLEAR = 0x00;  //賽球任務
    public static final int TASKMODE_ENEMY = 0x01;   //打怪
    public static final int TASKMODE_BOSS = 0x02;   //BOSSMODE
    public static final int TASKMODE_TIME = 0x03;//存活X秒
    public static final int TASKMODE_DISTANCE = 0x04; //存活X距離

    /**
     * Created lazily by getInstance and then reused, so all callers share one set of fields.
     */
    private static StageData instance=null;
    public int stagenum;
    public int gameType;
    public int enemyAtkMode;
    public int atkBoTimes;
    public float atkVal;
    /**
     * goalNum holds the target count and goalType the TASKTYPE index of each of the four goals,
     * read pairwise by getLeftNum.
     */
    public int[] goalNum;
    public int[] goalType;
    public int[] stItemType;
    public int[] enemyType;
    public int[] elementType;
    /**
     * Progress counters indexed by TASKTYPE code, zeroed by DataClear and increased by
     * setStageData.
     */
    public int[] taskGoal;
    public int elementTypeNum;
    public int taskNum;
    public int stItemNum;
    public int typeMode;
    public int enemyTypeNum;
    public float hp;
    public float hpRate;
    public float fireRate;
    public float time;
    public float distance;
    public int rankblockidx ;
    public int rankblocknum ;
    public int bonusitem ;

    /**
     * These lengths cap how many entries getStageData may load: eight element types and three
     * start items.
     */
    private StageData()
    {
        goalNum=new int[4];
        goalType=new int[4];
        stItemType=new int[3];
        enemyType=new int[8];
        elementType=new int[8];
        taskGoal=new int[64];

        DataClear();
    }

    public static StageData getInstance()
    {
        if (instance==null)
        {
            instance=new StageData();
        }
        return instance;
    }

    /**
     * Restores defaults before each load; time, distance, atkVal, atkBoTimes, fireRate, bonusitem,
     * rankblocknum and the elementType array are not touched, so they keep the previous stage's
     * values until reloaded.
     */
    public void DataClear()
    {
        hp=100;
        hpRate=1f;
        elementTypeNum=8;
        taskNum=4;
        stItemNum=3;
        enemyTypeNum=0;
        gameType=0xff;
        enemyAtkMode=1;
        typeMode=TASKMODE_CLEAR;
        rankblockidx=0xff;

        // One pass of four clears all eight enemyType slots through i and i+4.
        for (int i=0;i<4;i++)
        {
            goalNum[i]=0;
            goalType[i]=TASKTYPE_NULL;

            enemyType[i]=0;
            enemyType[i+4]=0;
        }

        for (int i=0;i<3;i++)
        {
            stItemType[i]=0;
        }

        for (int i=0;i<64;i++)
        {
            taskGoal[i]=0;
        }

    }

    /**
     * Turns JSON whose nested objects are stored as escaped strings into plain nested objects. For
     * "data":"{\"a\":1}" the backslash pass yields "data":"{"a":1}", the second replace drops the
     * quote before the brace and the last drops the one after it, giving "data":{"a":1}. Every
     * backslash in the text is removed, not only those of nested objects.
     */
    public String convertStandardJSONString(String data_json) {
        data_json = data_json.replace("\\", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        return data_json;
    }

    public void getStageData(int istage)
    {
        DataClear();
        stagenum=istage;
        FileHandle fd;
        String st;
        // A negative index selects the shared challenge file; otherwise the file number is one
        // more than the index, so stage 0 reads stage1.json.
        if (istage>=0)
        {
            fd = Gdx.files.internal("stagedata/stage"+(istage+1)+".json");
            gameType=GAMEMODE_NORMAL;
        }
        else
        {
            fd = Gdx.files.internal("stagedata/stage.json");
            gameType=GAMEMODE_CHALLENGE;
        }
        // readString throws if the asset cannot be read; only JSON errors are caught below.
        st = fd.readString();
        st = convertStandardJSONString(st);
        // A JSONException stops the load at the failing key; fields read before it keep their new
        // values and the rest keep their DataClear defaults.
        try {
            System.out.println(st);
            JSONObject dataJson = new JSONObject(st);
            JSONObject ja = dataJson.getJSONObject("data");
            System.out.println(dataJson);
            elementTypeNum=ja.getInt("elementTypeNum");
            taskNum=ja.getInt("taskNum");
            stItemNum=ja.getInt("startItemNum");
            atkVal=(float) ja.getDouble("bossAtk");
            atkBoTimes=ja.getInt("enemyAtkBoTimes");
            fireRate=(float) ja.getDouble("fireRate");
            // Only normal stages read a bonus; challenge mode stores -1.
            if (gameType!=GAMEMODE_CHALLENGE)
            bonusitem=ja.getInt("bonus");
            else
            bonusitem=-1;

            rankblockidx=ja.getInt("unlock");
            // The rank block count is fixed rather than read from the file.
            rankblocknum=20;

            // Exactly four goals are read, matching the four-slot arrays; a shorter array in the
            // file raises JSONException.
            goalNum[0]=ja.getJSONArray("goalNum").getInt(0);
            goalNum[1]=ja.getJSONArray("goalNum").getInt(1);
            goalNum[2]=ja.getJSONArray("goalNum").getInt(2);
            goalNum[3]=ja.getJSONArray("goalNum").getInt(3);

            goalType[0]=ja.getJSONArray("goalType").getInt(0);
            goalType[1]=ja.getJSONArray("goalType").getInt(1);
            goalType[2]=ja.getJSONArray("goalType").getInt(2);
            goalType[3]=ja.getJSONArray("goalType").getInt(3);

            typeMode=ja.getInt("taskMode");


            if (typeMode==TASKMODE_DISTANCE)
            {
                distance=0;
            }
            if (typeMode==TASKMODE_TIME)
            {
                time=0;
            }

            // elementTypeNum from the file must not exceed 8, the length of elementType; a larger
            // count ends with ArrayIndexOutOfBoundsException, which this catch does not handle.
            for (int i=0;i<elementTypeNum;i++)
            {
                elementType[i]=ja.getJSONArray("elementType").getInt(i);
            }

            // startItemNum must not exceed 3, the length of stItemType, for the same reason.
            for (int i=0;i<stItemNum;i++)
            {
                stItemType[i]=ja.getJSONArray("startItem").getInt(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rereads and reparses the stage file on each call, choosing it from stagenum as getStageData
     * does. Group groupIdx owns five consecutive entries of enemyType, so groupIdx 2 returns
     * entries 10 to 14; if parsing fails, entries not yet read stay 0.
     */
    public int[] getEnemyTypeData(int groupIdx){
        int []data=new int[5];

        FileHandle fd;
        String st;
        if (stagenum>=0)
            fd = Gdx.files.internal("stagedata/stage"+(stagenum+1)+".json");
        else
            fd = Gdx.files.internal("stagedata/stage.json");

        st = fd.readString();
        st = convertStandardJSONString(st);
        try {
            JSONObject dataJson = new JSONObject(st);
            JSONObject ja = dataJson.getJSONObject("data");

            for (int i=0;i<5;i++)
            {
                data[i]=ja.getJSONArray("enemyType").getInt(i+groupIdx*5);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns entry groupIdx of enemyGroup from a fresh read of the stage file, or 0 when parsing
     * fails.
     */
    public int getEnemyGroupData(int groupIdx){
        int data=0;

        FileHandle fd;
        String st;
        if (stagenum>=0)
            fd = Gdx.files.internal("stagedata/stage"+(stagenum+1)+".json");
        else
            fd = Gdx.files.internal("stagedata/stage.json");

        st = fd.readString();
        st = convertStandardJSONString(st);
        try {
            JSONObject dataJson = new JSONObject(st);
            JSONObject ja = dataJson.getJSONObject("data");

            data=ja.getJSONArray("enemyGroup").getInt(groupIdx);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Adds inum to a family total and, for clear events, to the per-element slot found by
     * offsetting the family's _0 code by the element code at elementType[itype]. With
     * elementType[itype] 3 and CHECKMODE_CLEARTIMES, taskGoal[0] and taskGoal[4]
     * (TASKTYPE_CLEARTIMES_3) both grow by inum. Element codes must lie in 0 to 7 to stay inside
     * their family.
     */
    public void setStageData(int itype,int inum,int checkmode)
    {
        switch (checkmode)
        {
            case CHECKMODE_CLEARTIMES:
                taskGoal[TASKTYPE_CLEARTIMES]+=inum;
                taskGoal[TASKTYPE_CLEARTIMES_0+elementType[itype]]+=inum;
                break;
            case CHECKMODE_CLEARTIMES_T:
                taskGoal[TASKTYPE_CLEARTIMES_TRIPLE]+=inum;
                taskGoal[TASKTYPE_CLEARTIMES_TRIPLE_0+elementType[itype]]+=inum;
                break;
            case CHECKMODE_CLEARTIMES_F:
                taskGoal[TASKTYPE_CLEARTIMES_FOURFOLD]+=inum;
                taskGoal[TASKTYPE_CLEARTIMES_FOURFOLD_0+elementType[itype]]+=inum;
                break;
            case CHECKMODE_CLEARNUM:
                taskGoal[TASKTYPE_CLEARNUM]+=inum;
                taskGoal[TASKTYPE_CLEARNUM_0+elementType[itype]]+=inum;
                break;
            case CHECKMODE_ENEMY_DEFEAT:
                // Here itype is the enemy index itself, not an element slot; indexes 0 to 9 reach
                // ENEMY_NUMS_0 to ENEMY_NUMS_9, and the same amount also goes to both totals.
                taskGoal[itype+TASKTYPE_ENEMY_NUMS_0]+=inum;
                taskGoal[TASKTYPE_ENEMY_NUMS]+=inum;
                taskGoal[TASKTYPE_ENEMY_ALL]+=inum;
                break;
            case CHECKMODE_CLEARTIMES_ALL:
                taskGoal[TASKTYPE_CLEARTIMES_ALLCLEAR]+=inum;
                break;
            case CHECKMODE_CLEARTIMES_AUTO:
                taskGoal[TASKTYPE_CLEARTIMES_AUTO]+=inum;
                break;
            case CHECKMODE_CLEARNUM_FIRE:
                taskGoal[TASKTYPE_FIREGETTIMES]+=inum;
                break;
        }
    }

    /**
     * Accumulates in the float field and stores the truncated whole part, so fractions carry
     * across calls: adding 0.6 twice gives time 1.2 and taskGoal 1.
     */
    public void setStageData(int type,float val)
    {
        switch (type)
        {
            case CHECKMODE_DISTANCE:
                distance+=val;
                taskGoal[TASKTYPE_DISTANCE_ALIVE]=(int) distance;
                break;
            case CHECKMODE_TIMING:
                time+=val;
                taskGoal[TASKTYPE_TIME_ALIVE]=(int) time;
                break;


        }
    }

    /**
     * Only the float accumulators are zeroed; the taskGoal copies keep their last whole value
     * until the next matching setStageData call overwrites them.
     */
    public void resetDistim()
    {
        time=0;
        distance=0;
    }

    /**
     * Requires goalType[idx] to be loaded with an index below 64; the TASKTYPE_NULL default is not
     * one. A result of 0 or less means the goal is met or exceeded.
     */
    public int getLeftNum(int idx)
    {
        int val=0;
        // Both branches compute the same difference, so the result does not depend on game mode.
        if (gameType==GAMEMODE_CHALLENGE)
        {
            // A target of 30 with counter 12 gives 18 still to do; counter 35 gives -5.
            val=goalNum[idx]-taskGoal[goalType[idx]];
        }
        else
        {
            val=goalNum[idx]-taskGoal[goalType[idx]];
        }

        return val;
    }
}
