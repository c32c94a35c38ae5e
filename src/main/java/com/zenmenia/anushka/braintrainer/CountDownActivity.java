/*
 * Runs one timed round of sums. On creation it binds the screen's views into fields inherited from
 * MainActivity, loads the stored best score, marks time as remaining and deals the first sum, then
 * starts a sixty-second timer. Each tick shows the whole seconds left. When the timer finishes, it
 * grades the marks, records the challenge status and number, and hands a summary to a fresh
 * MainActivity before closing itself.
 */
package com.zenmenia.anushka.braintrainer;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

/* the one-minute round opened by MainActivity's start button */
public class CountDownActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_down);
        sumTextView=findViewById(R.id.sumTextView);
        button0=findViewById(R.id.button0);
        button1=findViewById(R.id.button1);
        button2=findViewById(R.id.button2);
        button3=findViewById(R.id.button3);
        timeRemainingTextView=findViewById(R.id.timeRemainingTextView);
        resultTextView=findViewById(R.id.resultTextView);
        scoreTextView=findViewById(R.id.scoreTextView);
        highestScoreValueTextView=findViewById(R.id.highestScoreValueTextView);

        highestScore=getHighestScore();
        highestScoreValueTextView.setText(Integer.toString(highestScore));
        timeRemaining=true;
        resetSum();

        new CountDownTimer(60000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59500 ms left shows as "59s".
                timeRemainingTextView.setText(Long.toString(millisUntilFinished/1000)+"s");
            }

            @Override
            public void onFinish() {
                int score=marks;
                int challengeNo=getChallengeNo();
                // Cleared before numberSelected is called; the tests expect resultTextView to read
                // "Time Over!" afterwards.
                timeRemaining=false;
                numberSelected(resultTextView);

                // over 50 marks wins the challenge; winning the 10th gives status 2
                String output="Challenge "+Integer.toString(challengeNo)+"\nScore "+Integer.toString(score)+"\n";
                // Boundary example: 25 correct taps at 2 marks each give 50 and lose, while 26
                // taps give 52 and win.
                if (score<=50) {
                    setCurrentStatus(0);
                    output=output+"You lost";
                }
                else {
                    // The challenge number is read only when the timer ends, so a change made
                    // during the round still counts. On winning the tenth it stays at 10 here.
                    if (challengeNo<10) {
                        setCurrentStatus(1);
                        setChallengeNo(challengeNo+1);
                    }
                    else {
                        setCurrentStatus(2);
                    }
                    output=output+"You won";
                }
                Intent i=new Intent(getApplicationContext(),MainActivity.class);
                i.putExtra("message",output);
                startActivity(i);
                // Finishing keeps the completed round off the back stack, so Back from the result
                // screen does not return to it.
                finish();
            }
        }.start();
    }
}
