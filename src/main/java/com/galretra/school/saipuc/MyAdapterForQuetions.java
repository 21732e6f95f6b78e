package com.galretra.school.saipuc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows one quiz row per question string. The four answer lists are read at the row's position, so
 * each must hold at least as many entries as the question list.
 */
class MyAdapterForQuetions extends ArrayAdapter<String> {
    Button buttonConfirmNext;
    TextView textViewCountDown;
    TextView Quetion,textViewQuestionCount;
    RadioButton Answer1, Answer2, Answer3, Answer4;
    String tvShow;
    ArrayList<String> stuname;
    ImageView profile_id;
    CheckBox checkBox;
    int position;
    ArrayList<String> answers4;
    ArrayList<String> answers2;
    ArrayList<String> answers1;
    ArrayList<String> answers3;
    private RadioGroup rbGroup;

    private int questionCounter = 0;
    private int questionCountTotal;
    private static final long COUNTDOWN_IN_MILLIS = 30000;
    private CountDownTimer countDownTimer;
    private long timeLeftInMillis;
    public MyAdapterForQuetions(Context context, ArrayList<String> questions, ArrayList<String> answers1, ArrayList<String> answers2, ArrayList<String> answers3, ArrayList<String> answers4) {
        super(context, R.layout.activity_quiz, questions);
        this.answers4=answers4;
        this.answers2=answers2;
        this.answers1=answers1;
        this.answers3=answers3;

    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the view fields
        // always point at the most recently built row.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_quiz, parent, false);
        pointAt(convertView, position);

        // The question total comes from the size of the answer list, not the question list.
        questionCountTotal = answers1.size();
        showNextQuestion();
        final View row = convertView;
        buttonConfirmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields point at the row built last: point them back at this row first.
                pointAt(row, position);

                Quetion.setText(tvShow);
                Answer1.setText(answers1.get(position));
                Answer2.setText(answers2.get(position));
                Answer3.setText(answers3.get(position));
                Answer4.setText(answers4.get(position));
                showNextQuestion();
            }




        });
        return convertView;
    }
    /**
     * Points the shared fields at this row and its question. The counter starts from the row's
     * position, so each row is filled however often it is built.
     */
    private void pointAt(View row, int position) {
        tvShow = getItem(position);
        this.position = position;
        Answer1 = row.findViewById(R.id.ans1);
        Answer2 = row.findViewById(R.id.ans2);
        Answer3 = row.findViewById(R.id.ans3);
        Answer4 = row.findViewById(R.id.ans4);
        Quetion = row.findViewById(R.id.text_view_question);
        textViewQuestionCount = row.findViewById(R.id.text_view_question_count);
        textViewCountDown = row.findViewById(R.id.text_view_countdown);
        rbGroup = row.findViewById(R.id.radioGender);
        buttonConfirmNext = row.findViewById(R.id.btnDisplay);
        questionCounter = position;
    }
    @SuppressLint("SetTextI18n")
    private void showNextQuestion() {
        // A call whose counter has reached the total changes nothing.
        if (questionCounter < questionCountTotal) {

            rbGroup.clearCheck();
            // The counter is raised before it is shown, so the label is 1-based: the row at
            // position 0 shows "Question: 1".
            questionCounter++;
            textViewQuestionCount.setText("Question: " + questionCounter);
            Quetion.setText(tvShow);
            Answer1.setText(answers1.get(position));
            Answer2.setText(answers2.get(position));
            Answer3.setText(answers3.get(position));
            Answer4.setText(answers4.get(position));

            timeLeftInMillis = COUNTDOWN_IN_MILLIS;
            startCountDown();
            // The counter has already been raised, so reaching the total here means the last
            // question is on screen.
            if (questionCounter < questionCountTotal) {
                buttonConfirmNext.setText("Next");
            } else {
                buttonConfirmNext.setText("Finish");
            }
        }
    }
    private void startCountDown() {
        // Ticks once a second. Each tick hands over the remaining milliseconds, which are stored
        // so the text is drawn from the current value, on the countdown of the row that started it.
        final TextView countDown = textViewCountDown;
        countDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long l) {
                timeLeftInMillis = l;
                textViewCountDown = countDown;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                timeLeftInMillis = 0;
                textViewCountDown = countDown;
                updateCountDownText();
            }
        }.start();
    }

    @SuppressLint("SetTextI18n")
    private void updateCountDownText() {
        // Example: 75000 ms is 75 s, shown as "01:15".
        int minutes = (int) (timeLeftInMillis / 1000) / 60;
        int seconds = (int) (timeLeftInMillis / 1000) % 60;
        String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        textViewCountDown.setText(timeFormatted);
        // Under 10 seconds left the countdown turns red, otherwise blue.
        if (timeLeftInMillis < 10000) {
            textViewCountDown.setTextColor(Color.RED);
        } else {
            textViewCountDown.setTextColor(Color.BLUE);
        }
    }
}
