/*
 * Shows a list of support queries in a RecyclerView, one row per Content entry, and opens a detail
 * screen when a row is tapped. Each holder inflates the same row layout, and each bind formats the
 * entry's status, dates, question and answer as HTML-styled text. Because getItemViewType returns
 * a single type, every holder is a ClientHolder and the cast in onBindViewHolder holds. The list
 * is kept by reference, so callers change it and then call notifyData to redraw all rows.
 */
package com.normelor.gawsacsegap.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.activity.SupportAnswerActivity;
import com.normelor.gawsacsegap.webservice.supporthistory.Content;

import java.util.List;

public class SupportHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself, not a copy; getItemCount and onBindViewHolder read it directly, so
     * it must stay in step with notifyData calls.
     */
    List<Content> order;
    /**
     * The context this adapter was built with; its holders use it.
     */
    Context mContext;


    public SupportHistoryAdapter(Context mContext, List<Content> order) {
        this.mContext = mContext;
        this.order = order;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own params apply.
        return new ClientHolder(inflater.inflate(R.layout.list_item_support_history, parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ClientHolder itemHolder = (ClientHolder) holder;
        // position indexes order directly, so it must be below getItemCount for the data
        // RecyclerView was last told about.
        itemHolder.bindData(order.get(position), position);

    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    class ClientHolder extends RecyclerView.ViewHolder {
        private TextView txtQuestion, txtAnswer, txtStatus, txtDate;
        private LinearLayout linearLayout;

        public ClientHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused on every bind, so each bind must
            // reset anything it changes, such as txtAnswer visibility.
            linearLayout = view.findViewById(R.id.linearLayout);
            txtQuestion = view.findViewById(R.id.txtQuestion);
            txtAnswer = view.findViewById(R.id.txtAnswer);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtDate = view.findViewById(R.id.txtDate);
        }

        void bindData(final Content clientModel, final int position) {
                   try {
                       String status, questionDate;
                       // Only a status equal to "pending" after lowercasing counts as pending; any
                       // other value, including "closed" or an empty string, is shown as Solved
                       // with the answer visible. A null status throws, and the catch below leaves
                       // the row partly bound.
                       if (clientModel.getStatus().toLowerCase().equals("pending")) {
                           // Colour ints from getColor are concatenated as decimal numbers, not as
                           // #RRGGBB hex text.
                           status = "Your query is <font color='" + mContext.getResources().getColor(R.color.colorYellow) + "'><b> Pending</b></font>";
                           questionDate = "Query Date <font color='" + mContext.getResources().getColor(R.color.colorYellow) + "'><b> " + clientModel.getQuestionDate() + "</b></font>";
                           txtAnswer.setVisibility(View.GONE);
                       } else {
                           status = "Your query is <font color='" + mContext.getResources().getColor(R.color.colorGreen) + "'><b> Solved</b></font>";
                           // Solved rows add the solve date on a second line through br; the
                           // pending branch shows only the query date.
                           questionDate = "Query Date <font color='" + mContext.getResources().getColor(R.color.colorYellow) + "'><b> " + clientModel.getQuestionDate() + "</b></font><br>Solve Date <font color='" + mContext.getResources().getColor(R.color.colorYellow) + "'><b> " + clientModel.getAnswerDate() + "</b></font>";
                           txtAnswer.setVisibility(View.VISIBLE);
                       }

                       txtStatus.setText(Html.fromHtml(status));
                       txtDate.setText(Html.fromHtml(questionDate));

                       String question = "<font color='" + mContext.getResources().getColor(R.color.colorBlack) + "'><b>Question </b></font>" + clientModel.getQuestion();
                       String answer = "<font color='" + mContext.getResources().getColor(R.color.colorBlack) + "'><b>Answer </b></font>" + clientModel.getAnswer();

                       txtQuestion.setText(Html.fromHtml(question));
                       txtAnswer.setText(Html.fromHtml(answer));


                       // A new listener replaces the previous one on each bind and captures this
                       // bind's clientModel, so a recycled row opens the entry it now shows.
                       linearLayout.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // The detail screen receives the fields under the keys question,
                               // ticket_no, answer, status, question_date and answer_date; the
                               // receiving side must read the same keys.
                               Intent intent = new Intent(mContext, SupportAnswerActivity.class);
                               intent.putExtra("question", clientModel.getQuestion());
                               intent.putExtra("ticket_no", clientModel.getTicketNo());
                               intent.putExtra("answer", clientModel.getAnswer());
                               intent.putExtra("status", clientModel.getStatus());
                               intent.putExtra("question_date", clientModel.getQuestionDate());
                               intent.putExtra("answer_date", clientModel.getAnswerDate());
                               mContext.startActivity(intent);
                           }
                       });


                   }catch (Exception e) {
                       // Any exception is only printed; views set before the failure keep their
                       // values and the click listener may not be attached.
                       e.printStackTrace();
                   }
               }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Redraws every row; call it after changing the list passed to the constructor.
     */
    public void notifyData() {
        notifyDataSetChanged();
    }
}
