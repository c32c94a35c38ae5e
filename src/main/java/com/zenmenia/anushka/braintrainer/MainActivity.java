/*
 * Serves as the game's start and result screen. On creation it shows either the rules or a result
 * message passed in the launching Intent under "message", and it labels the go button from a
 * stored status. Pressing start hands control to CountDownActivity. State that must outlive the
 * activity is kept in three private preference files, each under the single key "key": the best
 * score, the result status and the challenge number. The answer logic works as a pair:
 * numberSelected scores a tap, then calls resetSum to build the next question while timeRemaining
 * is true.
 */
package com.zenmenia.anushka.braintrainer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    TextView sumTextView;
    Button button0,button1,button2,button3;
    ArrayList<Integer> answers;
    TextView timeRemainingTextView;
    /**
     * Gates both numberSelected and resetSum: while true, taps are scored and new sums drawn; once
     * false, a tap only ends the round.
     */
    boolean timeRemaining;
    Button goButton;
    TextView resultTextView;
    /**
     * Index 0 to 3 of the button holding the correct sum, compared as a string against each
     * button's tag.
     */
    int locationOfCorrectAnswer;
    TextView scoreTextView;
    Button exitButton;
    /**
     * Running score for the current round, kept across questions until time runs out.
     */
    int marks=0;
    int questions=0;
    TextView highestScoreValueTextView;
    /**
     * Compared with marks when time runs out, and written back through setHighestScore only when
     * beaten.
     */
    int highestScore;

    /* return the saved highest score of the user */
    public int getHighestScore() {

        SharedPreferences prefs=getSharedPreferences("myPrefsKey",Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is saved, so any positive first score counts as a new best.
        return prefs.getInt("key",0);
    }

    /* if new highest score achieved than display messgae to user and save */
    public void setHighestScore(int num){

        SharedPreferences sharedPref=getSharedPreferences("myPrefsKey",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putInt("key",num);
        // commit writes synchronously before the toast is shown, so a later read in this process
        // sees the new value.
        editor.commit();
        String output="Congratulations,your new highest score is "+Integer.toString(num);
        Toast.makeText(getApplicationContext(),output,Toast.LENGTH_LONG).show();

    }



    public int getCurrentStatus() {

        SharedPreferences prefs=getSharedPreferences("myKey",Context.MODE_PRIVATE);
        // Returns 0 when no status is stored, which onCreate treats like a loss.
        return prefs.getInt("key",0);
    }

    /* method is used to set the status that picks the result screen's button: 0 lost, 1 won, 2 won the last */
    public void setCurrentStatus(int num)
    {

        SharedPreferences sharedPref = getSharedPreferences("myKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("key", num);
        editor.commit();

    }


    /* method is called when player selects one of the four answers given */
    public void numberSelected(View view)
    {

        if (timeRemaining==true) {


            // Each button's tag must be the digit string of its position, e.g.
            // locationOfCorrectAnswer 2 matches only the button tagged "2".
            if (view.getTag().toString().equals(Integer.toString(locationOfCorrectAnswer)))
            {
                // Correct adds 2 and wrong subtracts 1, so marks can go negative; three right and
                // two wrong give 6 - 2 = 4.
                marks=marks+2;
                resultTextView.setText("Correct!");
            } else {
                marks--;
                resultTextView.setText("Incorrect!");
            }
            questions++;
            scoreTextView.setText(Integer.toString(marks));
            resetSum();

        }
        else{

            resultTextView.setText("Time Over!");
            // Ties don't replace the best score, so the congratulation toast appears only for a
            // strictly higher score.
            if (marks>highestScore) {
                highestScore=marks;
                highestScoreValueTextView.setText(Integer.toString(highestScore));
                setHighestScore(highestScore);

            }
            else
            {
                highestScoreValueTextView.setText(Integer.toString(highestScore));

            }
            // Reset after the comparison so the next round starts from zero; questions is not
            // reset here.
            marks=0;

        }

    }


    /* method is called to generate new sum and reset buttons and sum */
    public void resetSum()
    {
        if (timeRemaining==true) {

    answers=new ArrayList<Integer>();
        Random rand=new Random();
        // Each addend is 0 to 20, so the sum is 0 to 40, the same range the wrong answers are
        // drawn from.
        int a=rand.nextInt(21);
        int b=rand.nextInt(21);
        sumTextView.setText(Integer.toString(a)+" + "+Integer.toString(b));
        locationOfCorrectAnswer=rand.nextInt(4);

        int incorrectNo;
        for (int i=0;i<4;i++)
        {

            // E.g. a=7, b=5 and location 1 could give answers [33, 12, 4, 33].
            if (i==locationOfCorrectAnswer) {
                answers.add(a+b);
            }
            else{
                incorrectNo=rand.nextInt(41);
                // Redraw until the value differs from the sum so only one button is correct; wrong
                // values may still repeat among themselves.
                while (incorrectNo==a+b){
                    incorrectNo=rand.nextInt(41);
                }
                answers.add(incorrectNo);
            }
        }

        //set Text
        button0.setText(Integer.toString(answers.get(0)));
        // List index equals button number, which must agree with the tags checked in
        // numberSelected.
        button1.setText(Integer.toString(answers.get(1)));
        button2.setText(Integer.toString(answers.get(2)));
        button3.setText(Integer.toString(answers.get(3)));

        }

        else{
            resultTextView.setText("Time Over!");
        }

    }


    /* method is called when player hits Start Button */
    public void start(View view)
    {

        Intent i=new Intent(getApplicationContext(),CountDownActivity.class);
        // This activity is not finished here, so it stays on the back stack.
        startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        goButton=findViewById(R.id.goButton);
        exitButton=findViewById(R.id.exitButton);
        scoreTextView=findViewById(R.id.scoreTextView);


        String instructions;
        String output0="This exercise will improve";
        String output01="your brain's thinking speed";
        String output02="and concentration power";
        String output1="Find the correct answer from the four answers given ";
        String output31="Score over 50 marks to win and move to next challenge within a minute";
        String output3="You will get 2 marks for every correct answer";
        String output30="You will loose 1 mark for every incorrect answer";
        String output4="There are 10 challenges to win ";
        String output5="Good Luck";
        instructions=output0+"\n"+output01+"\n"+output02+"\n"+output1+"\n"+output3+"\n"+output30+"\n"+output31+"\n"+output4+"\n";
        instructions=instructions+output5;

        /* retrieve message if sent and then display this message */
        String sentMessage= getIntent().getStringExtra("message");

    if (sentMessage!=null)
    {
        // Any status other than 0 or 1 falls through to the final branch.
        if (getCurrentStatus()==0){
            scoreTextView.setTextSize(35);
            scoreTextView.setText(sentMessage);
            goButton.setText("Try again");}
        else if (getCurrentStatus()==1)
        {
            scoreTextView.setTextSize(35);
            scoreTextView.setText(sentMessage);
            goButton.setText("Next Challenge >>");
        }

        else{
            scoreTextView.setTextSize(35);
                scoreTextView.setText(sentMessage);
                goButton.setText("Start Again");
            // Puts the challenge counter back to 1 so the next run begins at the first challenge.
            setChallengeNo(1);
}
    }
        else {
        // Smaller text so the multi-line rules fit where a result message would otherwise go.
        scoreTextView.setTextSize(15);
        scoreTextView.setText(instructions);
        goButton.setText("Got it,Let's Start");
    }

           goButton.setVisibility(View.VISIBLE);

        //hide title
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().hide();

    }



    //exit application
    public void exit(View view)
    {

        moveTaskToBack(true);
        // The process is killed outright instead of finishing the activity.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }






    /* method is used to set chellengeno */
    public void setChallengeNo(int num)
    {

        SharedPreferences sharedPref = getSharedPreferences("myChallengePrefsKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("key", num);
        editor.commit();

    }


    /*method is used to get chellengeno */
    public int getChallengeNo()
    {

        SharedPreferences prefs = getSharedPreferences("myChallengePrefsKey", Context.MODE_PRIVATE);
        // Defaults to 1, so the first challenge is reported before anything has been saved.
        return prefs.getInt("key", 1);

    }


}
